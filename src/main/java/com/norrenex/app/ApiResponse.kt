package com.norrenex.app

import app.ui.ApiError

/**
 * 공통 API 응답 래퍼.
 * 서버 응답 형식: { "ok": ..., "data": ..., "error": ... }
 */
data class ApiResponse<T>(
    val ok: Boolean,
    val data: T?,
    val error: ApiError? = null
)
