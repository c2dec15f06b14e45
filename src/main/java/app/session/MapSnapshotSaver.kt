package app.session

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import com.google.android.gms.maps.GoogleMap
import io.reactivex.rxjava3.core.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

class MapSnapshotSaver(val context: Context) {

    /**
     * Emits the absolute path of a new JPEG of the map snapshot, then completes. A null map errors
     * immediately, and a failed write errors, without emitting.
     */
    operator fun invoke(googleMap: GoogleMap?): Observable<String> {
        return Observable.create { emitter ->

            if (googleMap == null) {
                emitter.onError(Error("google map instance is null"))
                return@create
            }
            googleMap.snapshot(
                GoogleMap.SnapshotReadyCallback { bitmap ->
                    // Bitmap is captured, store it as a JPEG in the app's private directory.
                    val cw = ContextWrapper(context)
                    val directory = cw.getDir("skateboard_gps", Context.MODE_PRIVATE)
                    // A random UUID name keeps each snapshot from overwriting earlier ones in the
                    // private directory.
                    val file = File(directory, "${UUID.randomUUID()}.jpg")
                    try {
                        FileOutputStream(file).use { fileOutputStream ->
                            // Quality 100 keeps full JPEG detail at the cost of file size.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)
                            fileOutputStream.flush()
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        emitter.onError(e)
                        return@SnapshotReadyCallback
                    }
                    emitter.onNext(file.absolutePath)
                    emitter.onComplete()
                })
        }
    }
}
