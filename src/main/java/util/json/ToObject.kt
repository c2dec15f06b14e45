package util.json

import com.google.gson.Gson

/**
 * Reads a Firestore document's field map into T by way of JSON.
 */
inline fun <reified T> Map<String, Any?>.toObject(): T =
    Gson().run { fromJson(toJsonTree(this@toObject), T::class.java) }
