package app.serial

import okio.BufferedSink

/** Writes a value into a file's sink, as its text. */
object ContentWriter {
    fun writeTo(value: Any?, sink: BufferedSink) {
        sink.writeUtf8(value.toString())
    }
}
