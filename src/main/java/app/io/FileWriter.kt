package app.io

import app.serial.ContentWriter
import okio.FileSystem
import okio.Path
import okio.buffer

class FileWriter(storage: FileSystem, file: Path) : FileWriterBase(storage, file) {

    suspend fun writeTo(value: Any?) {
        // A write after the scope has closed is refused before the file is opened.
        if (scope.closed.get()) {
            throw IllegalStateException("This scope has already been closed.")
        }

        storage.openReadWrite(file).use { handle ->
            // The new content replaces the old whole: the file is emptied before it is written.
            handle.resize(0L)
            handle.sink().buffer().use { sink ->
                ContentWriter.writeTo(value, sink)

                sink.flush()
            }
        }
    }
}
