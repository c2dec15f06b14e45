/*
 * Upload failure Error with value semantics on msg: instances with identical messages are equal
 * and hash alike.
 */
package app.error

class UploadFailedException(msg: String) : Error(msg) {
    val msg: String = msg

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadFailedException) return false
        if (msg != other.msg) return false
        return true
    }

    override fun hashCode(): Int {
        return msg.hashCode()
    }

    /**
     * Replaces Throwable's default string format.
     */
    override fun toString(): String {
        return "UploadFailedException(msg=$msg)"
    }
}
