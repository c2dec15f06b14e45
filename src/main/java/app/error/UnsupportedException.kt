package app.error

/** The name most callers use for UnSupportException. */
typealias UnsupportedException = UnSupportException
