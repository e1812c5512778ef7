package com.norrenex.app

// 추천 코드
data class ReferralGenerateRequest(val token: String)
