package app.io

import java.util.concurrent.atomic.AtomicBoolean
import okio.FileSystem
import okio.Path

/** The file a [FileWriter] writes, on its file system, and the scope the writes belong to. */
open class FileWriterBase(val storage: FileSystem, val file: Path) {
    val scope = FileScope()
}

/** A write scope: once closed, it takes no more writes. */
class FileScope {
    val closed = AtomicBoolean(false)
}
