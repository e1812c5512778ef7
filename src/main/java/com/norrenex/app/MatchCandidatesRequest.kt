package com.norrenex.app

/**
 * 매칭 후보 요청 데이터
 */
data class MatchCandidatesRequest(val token: String, val limit: Int = 20)
