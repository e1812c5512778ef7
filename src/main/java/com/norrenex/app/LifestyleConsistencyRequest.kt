package com.norrenex.app

// Request bodies
data class LifestyleConsistencyRequest(val token: String)
