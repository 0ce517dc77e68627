/*
 * Checks that FileWriter.writeTo replaces the whole file: after six characters and then two are
 * written to the same temp file, only the two remain, with no tail left from the first write.
 */
package app.io

import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import org.junit.Assert.assertEquals
import org.junit.Test

class FileWriterTest {
    @Test
    fun aShorterWriteReplacesTheWholeFile() = runBlocking {
        val file = Files.createTempFile("writer", ".txt").toOkioPath()
        val writer = FileWriter(FileSystem.SYSTEM, file)
        writer.writeTo("abcdef")
        writer.writeTo("xy")
        assertEquals("xy", FileSystem.SYSTEM.read(file) { readUtf8() })
    }
}
