package com.norrenex.app

// ── 인증 요청 모델 ──────────────────────────────────────────────────────────────

data class AuthLoginRequest(val email: String, val password: String)
