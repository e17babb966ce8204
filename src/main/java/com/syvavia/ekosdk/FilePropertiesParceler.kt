/*
 * Writes a nullable FileProperties into a Parcel as one JSON string, using the shared EkoGson
 * instance, and reads it back the same way. A null value is written as a null string and read back
 * as null.
 */
package com.syvavia.ekosdk

import android.os.Parcel
import co.elvivik.rxupload.FileProperties
import com.elvivik.socialcloud.sdk.socket.util.EkoGson
import kotlinx.android.parcel.Parceler

object FilePropertiesParceler : Parceler<FileProperties?> {
    override fun create(parcel: Parcel): FileProperties? {
        val value = parcel.readString()
        return if (value != null) {
            // Parses the JSON with the same Gson setup used by write, so fields round-trip under
            // one naming scheme.
            EkoGson.get().fromJson(value, FileProperties::class.java)
        } else null
    }

    override fun FileProperties?.write(parcel: Parcel, flags: Int) {
        parcel.writeString(if (this != null) EkoGson.get().toJson(this) else null)
    }

    /**
     * Lets callers without extension syntax, such as Java, write a value. The JVM name keeps it
     * from clashing with the extension, which compiles to the same signature.
     */
    @JvmName("writeProperties")
    fun write(value: FileProperties?, parcel: Parcel, flags: Int) {
        value.write(parcel, flags)
    }
}
