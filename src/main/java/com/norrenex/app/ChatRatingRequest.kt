package com.norrenex.app

import com.google.gson.JsonObject

/**
 * Body of feedback/chat-rating. Nothing in the app sends it and its fields are not known, so it is
 * an untyped JsonObject, like onboard's body.
 */
typealias ChatRatingRequest = JsonObject
