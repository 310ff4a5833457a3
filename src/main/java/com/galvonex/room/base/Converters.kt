/*
 * Room type converters that store Serializable values as Java-serialized byte blobs and string
 * lists as JSON text. The serialize and deserialize pair round-trips objects, and fromStringList
 * and toStringList round-trip lists. The byte converters map null to null and also return null on
 * any failure, printing the stack trace instead of throwing.
 */
package com.galvonex.room.base

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class Converters {
    @TypeConverter
    fun deserialize(data: ByteArray?): Serializable? {
        return if (data == null) null else {
            var byteArrayInputStream : ByteArrayInputStream?=null
            var objectInputStream : ObjectInputStream?=null
            try {
                byteArrayInputStream = ByteArrayInputStream(data)
                objectInputStream = ObjectInputStream(byteArrayInputStream)
                // A read error or a failed cast to Serializable lands in the catch below and
                // yields null.
                objectInputStream.readObject() as Serializable
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }finally {
                byteArrayInputStream?.close()
                objectInputStream?.close()
            }
        }
    }

    @TypeConverter
    fun serialize(data: Serializable?): ByteArray? {
        return if (data == null) null else {
            var byteArrayOutputStream : ByteArrayOutputStream?=null
            var objectOutputStream : ObjectOutputStream?=null
            try {
                byteArrayOutputStream = ByteArrayOutputStream()
                objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
                objectOutputStream.writeObject(data)
                // Flush pushes buffered object data into the byte stream before its bytes are
                // copied out.
                objectOutputStream.flush()
                byteArrayOutputStream.toByteArray()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }finally {
                byteArrayOutputStream?.close()
                objectOutputStream?.close()
            }
        }
    }

    @TypeConverter
    fun fromStringList(list: ArrayList<String>): String {
        return Gson().toJson(list)
    }

    @TypeConverter
    fun toStringList(value: String): ArrayList<String> {
        // The anonymous TypeToken subclass keeps the ArrayList<String> element type that erasure
        // would drop, so Gson can rebuild a typed list.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(value, type)
    }
}
