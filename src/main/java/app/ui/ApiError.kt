package app.ui

/** The envelope's `error` field: the server's error code as a string (e.g. "USER_NOT_FOUND"). */
typealias ApiError = String
