/*
 * Declares the app's HTTP contract as a Retrofit interface. Retrofit generates the implementation
 * and turns each annotated suspend method into one request: the @Body argument is serialized with
 * the converter configured on the Retrofit instance, and @Path values are substituted into the
 * URL. Methods keep no state, so any ordering between related endpoints is up to callers and the
 * server. Because the return type is Response, an error status does not throw: callers inspect
 * isSuccessful and the envelope, while network failures surface as exceptions from the suspend
 * call. Cancelling the calling coroutine cancels the request.
 */
package com.norrenex.app

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit endpoint definitions. Every call returns the HTTP response with the ApiResponse envelope;
 * callers read `data` as Gson JSON. Relative paths resolve against the Retrofit base URL.
 */
interface NorreNexApiService {

    /**
     * Takes no arguments and no body, so a failure here points at the base URL or connectivity
     * rather than at any request content.
     */
    @GET("health")
    suspend fun health(): Response<ApiResponse<JsonElement>>

    // ── Auth ──
    @POST("auth/register")
    suspend fun authRegister(@Body request: AuthRegisterRequest): Response<ApiResponse<JsonElement>>

    /**
     * Each auth endpoint takes its own typed request class, so the JSON field names are fixed by
     * those classes, not by this interface.
     */
    @POST("auth/login")
    suspend fun authLogin(@Body request: AuthLoginRequest): Response<ApiResponse<JsonElement>>

    @POST("auth/validate")
    suspend fun authValidate(@Body request: AuthValidateRequest): Response<ApiResponse<JsonElement>>

    @POST("auth/profile-complete")
    suspend fun authProfileComplete(@Body request: AuthProfileCompleteRequest): Response<ApiResponse<JsonElement>>

    @POST("auth/twin-ready")
    suspend fun authTwinReady(@Body request: AuthTwinReadyRequest): Response<ApiResponse<JsonElement>>

    @POST("users/delete")
    suspend fun deleteUser(@Body request: DeleteUserRequest): Response<ApiResponse<JsonElement>>

    /**
     * Takes a raw JsonObject, so the caller assembles the field names itself and nothing here
     * checks them.
     */
    @POST("auth/fcm-token")
    suspend fun registerFcmToken(@Body body: JsonObject): Response<ApiResponse<JsonElement>>

    // ── 사주 엔진 ──
    @POST("twin/calculate_saju")
    suspend fun calculateSaju(@Body request: TwinCalculateSajuRequest): Response<ApiResponse<JsonElement>>

    @POST("twin/preview_rules")
    suspend fun previewTwinRules(@Body request: TwinPreviewRulesRequest): Response<ApiResponse<JsonElement>>

    /**
     * Two overloads post to the same path, one with the typed request and one with a hand-built
     * JsonObject; Kotlin picks one by argument type, and both return the same envelope.
     */
    @POST("twin/create_v1")
    suspend fun createTwinV1(@Body request: TwinCreateV1Request): Response<ApiResponse<JsonElement>>

    @POST("twin/create_v1")
    suspend fun createTwinV1(@Body request: JsonObject): Response<ApiResponse<JsonElement>>

    @POST("profile/personality-card")
    suspend fun getPersonalityCard(@Body request: PersonalityCardRequest): Response<ApiResponse<JsonElement>>

    // ── Counselor ──
    @POST("counselor/start")
    suspend fun counselorStart(@Body request: CounselorStartRequest): Response<ApiResponse<JsonElement>>

    @POST("counselor/resume")
    suspend fun counselorResume(@Body request: CounselorResumeRequest): Response<ApiResponse<JsonElement>>

    @POST("counselor/confirm")
    suspend fun counselorConfirm(@Body request: CounselorConfirmRequest): Response<ApiResponse<JsonElement>>

    @POST("counselor/message")
    suspend fun counselorMessage(@Body request: CounselorMessageRequest): Response<ApiResponse<JsonElement>>

    @POST("counselor/complete")
    suspend fun counselorComplete(@Body request: CounselorCompleteRequest): Response<ApiResponse<JsonElement>>

    // ── Run ──
    @POST("runs/prepare")
    suspend fun prepare(@Body request: PrepareRequest): Response<ApiResponse<JsonElement>>

    @POST("runs/finalize")
    suspend fun finalize(@Body request: FinalizeRequest): Response<ApiResponse<JsonElement>>

    /**
     * Like registerFcmToken, this sends a free-form JsonObject, at a top-level path with no
     * prefix.
     */
    @POST("onboard")
    suspend fun onboard(@Body body: JsonObject): Response<ApiResponse<JsonElement>>

    /**
     * A separate path from auth/register, with a different request class (RegisterRequest rather
     * than AuthRegisterRequest).
     */
    @POST("register")
    suspend fun register(@Body request: RegisterRequest): Response<ApiResponse<JsonElement>>

    /**
     * Retrofit writes the Int into the path with toString, so userId 42 requests profile/42; the
     * id travels in the URL, unlike the POST endpoints, which put their inputs in the JSON body.
     */
    @GET("profile/{userId}")
    suspend fun getProfile(@Path("userId") userId: Int): Response<ApiResponse<JsonElement>>

    @GET("twin/{twinId}")
    suspend fun getTwin(@Path("twinId") twinId: Int): Response<ApiResponse<JsonElement>>

    @POST("simulate/batch")
    suspend fun simulateBatch(@Body request: SimulateBatchRequest): Response<ApiResponse<JsonElement>>

    @GET("runs/{runId}/report")
    suspend fun getReport(@Path("runId") runId: String): Response<ApiResponse<JsonElement>>

    // ── 매칭 ──
    @POST("twin/compatibility")
    suspend fun getCompatibility(@Body request: TwinCompatibilityRequest): Response<ApiResponse<JsonElement>>

    @POST("match/candidates")
    suspend fun getMatchCandidates(@Body request: MatchCandidatesRequest): Response<ApiResponse<JsonElement>>

    // ── 미션 ──
    @POST("missions/start")
    suspend fun missionStart(@Body request: MissionStartRequest): Response<ApiResponse<JsonElement>>

    @POST("missions/message")
    suspend fun missionMessage(@Body request: MissionMessageRequest): Response<ApiResponse<JsonElement>>

    @POST("missions/complete")
    suspend fun missionComplete(@Body request: MissionCompleteRequest): Response<ApiResponse<JsonElement>>

    @POST("missions/verify")
    suspend fun missionVerify(@Body request: MissionVerifyRequest): Response<ApiResponse<JsonElement>>

    @POST("missions/analyze")
    suspend fun missionAnalyze(@Body request: MissionAnalyzeRequest): Response<ApiResponse<JsonElement>>

    /**
     * Unlike the other list reads here, such as blocked-list, chat/rooms and
     * referral/my-referrals, this one is a GET with the user id in the path.
     */
    @GET("missions/list/{userId}")
    suspend fun getMissionList(@Path("userId") userId: Int): Response<ApiResponse<JsonElement>>

    // ── 인연 확인 ──
    @GET("missions/verify-result/{userId}")
    suspend fun getTwinResult(@Path("userId") userId: Int): Response<ApiResponse<JsonElement>>

    // ── 결제 ──
    @POST("payment/create")
    suspend fun paymentCreate(@Body request: PaymentCreateRequest): Response<ApiResponse<JsonElement>>

    /**
     * Create, confirm and status are separate single requests; a status check is one POST per
     * call, so any repeated checking happens in the caller.
     */
    @POST("payment/confirm")
    suspend fun paymentConfirm(@Body request: PaymentConfirmRequest): Response<ApiResponse<JsonElement>>

    @POST("payment/status")
    suspend fun paymentStatus(@Body request: PaymentStatusRequest): Response<ApiResponse<JsonElement>>

    // ── 재회 ──
    @POST("reunion/start")
    suspend fun reunionStart(@Body request: ReunionStartRequest): Response<ApiResponse<JsonElement>>

    /**
     * Every reunion endpoint, including the read-style status, results and my-status, is a POST
     * with a typed body, so inputs go in JSON rather than in the URL.
     */
    @POST("reunion/status")
    suspend fun reunionStatus(@Body request: ReunionStatusRequest): Response<ApiResponse<JsonElement>>

    @POST("reunion/match-status")
    suspend fun reunionMatchStatus(@Body request: ReunionMatchStatusRequest): Response<ApiResponse<JsonElement>>

    @POST("reunion/results")
    suspend fun reunionResults(@Body request: ReunionResultsRequest): Response<ApiResponse<JsonElement>>

    @POST("reunion/accept")
    suspend fun reunionAccept(@Body request: ReunionAcceptRequest): Response<ApiResponse<JsonElement>>

    @POST("reunion/destined")
    suspend fun reunionDestined(@Body request: ReunionDestinedRequest): Response<ApiResponse<JsonElement>>

    @POST("reunion/my-status")
    suspend fun reunionMyStatus(@Body request: ReunionMyStatusRequest): Response<ApiResponse<JsonElement>>

    // ── 소개팅 확인 ──
    @POST("verification/start")
    suspend fun verificationStart(@Body request: VerificationStartRequest): Response<ApiResponse<JsonElement>>

    /**
     * Answer and correct each take their own request class under the shared verification prefix.
     */
    @POST("verification/answer")
    suspend fun verificationAnswer(@Body request: VerificationAnswerRequest): Response<ApiResponse<JsonElement>>

    @POST("verification/correct")
    suspend fun verificationCorrect(@Body request: VerificationCorrectRequest): Response<ApiResponse<JsonElement>>

    // ── 추가 엔드포인트 ──

    @POST("runs/llm-run")
    suspend fun llmRun(@Body request: LlmRunRequest): Response<ApiResponse<JsonElement>>

    /**
     * The runId is encoded into the path as in getReport; each call is one request, with no
     * waiting or retry in the interface.
     */
    @GET("runs/{runId}/llm-status")
    suspend fun llmStatus(@Path("runId") runId: String): Response<ApiResponse<JsonElement>>

    /**
     * A different path from getReport under the same run id, returning the same envelope type.
     */
    @GET("runs/{runId}/simulation-report")
    suspend fun getSimulationReport(@Path("runId") runId: String): Response<ApiResponse<JsonElement>>

    @POST("match-protocol")
    suspend fun matchProtocol(@Body request: MatchProtocolRequest): Response<ApiResponse<JsonElement>>

    /**
     * Sits under the reunion prefix but was declared apart from the reunion group above; the path
     * alone decides where it goes.
     */
    @POST("reunion/score-explanation")
    suspend fun getScoreExplanation(@Body request: ScoreExplanationRequest): Response<ApiResponse<JsonElement>>

    // ── 차단 / 신고 ──
    @POST("safety/block")
    suspend fun blockUser(@Body request: BlockRequest): Response<ApiResponse<JsonElement>>

    /**
     * Block and unblock use separate request classes, and the blocked list is fetched with a POST
     * body rather than a GET.
     */
    @POST("safety/unblock")
    suspend fun unblockUser(@Body request: UnblockRequest): Response<ApiResponse<JsonElement>>

    @POST("safety/blocked-list")
    suspend fun getBlockedList(@Body request: BlockedListRequest): Response<ApiResponse<JsonElement>>

    @POST("safety/report")
    suspend fun submitReport(@Body request: SafetyReportRequest): Response<ApiResponse<JsonElement>>

    @POST("chat/photo-ready")
    suspend fun chatPhotoReady(@Body request: ChatPhotoReadyRequest): Response<ApiResponse<JsonElement>>

    @POST("chat/close")
    suspend fun chatClose(@Body request: ChatCloseRequest): Response<ApiResponse<JsonElement>>

    @POST("lifestyle/accept")
    suspend fun acceptLifestyleSuggestions(@Body req: LifestyleAcceptRequest): Response<ApiResponse<JsonElement>>

    @POST("lifestyle/consistency")
    suspend fun checkConsistency(@Body req: LifestyleConsistencyRequest): Response<ApiResponse<JsonElement>>

    @POST("lifestyle/suggestions")
    suspend fun getLifestyleSuggestions(@Body req: LifestyleSuggestionsRequest): Response<ApiResponse<JsonElement>>

    /**
     * Load and save share the profile/conditions prefix but use different paths and request
     * classes; loading is also a POST.
     */
    @POST("profile/conditions/load")
    suspend fun loadConditions(@Body request: ConditionFilterLoadRequest): Response<ApiResponse<JsonElement>>

    @POST("profile/conditions")
    suspend fun saveConditions(@Body request: ConditionFilterSaveRequest): Response<ApiResponse<JsonElement>>

    @POST("chat/rooms")
    suspend fun chatRooms(@Body request: ChatRoomsRequest): Response<ApiResponse<JsonElement>>

    @POST("chat/send")
    suspend fun chatSend(@Body request: ChatSendRequest): Response<ApiResponse<JsonElement>>

    @POST("feedback/chat-rating")
    suspend fun rateChatRoom(@Body request: ChatRatingRequest): Response<ApiResponse<JsonElement>>

    @POST("feedback/submit")
    suspend fun submitFeedback(@Body request: FeedbackSubmitRequest): Response<ApiResponse<JsonElement>>

    @POST("referral/generate")
    suspend fun referralGenerate(@Body request: ReferralGenerateRequest): Response<ApiResponse<JsonElement>>

    @POST("referral/redeem")
    suspend fun referralRedeem(@Body request: ReferralRedeemRequest): Response<ApiResponse<JsonElement>>

    @POST("referral/my-referrals")
    suspend fun referralMy(@Body request: ReferralMyRequest): Response<ApiResponse<JsonElement>>

    /**
     * One request per event; there is no batching or queueing here, so each telemetry call costs a
     * full round trip.
     */
    @POST("telemetry/event")
    suspend fun sendTelemetryEvent(@Body request: TelemetryEventRequest): Response<ApiResponse<JsonElement>>

    /**
     * Request body fields are user_id_a and partner_nickname, per NorreNexMatchRequest.
     */
    @POST("destiny-match")
    suspend fun destinyMatch(@Body request: NorreNexMatchRequest): Response<ApiResponse<JsonElement>>

    /**
     * The three destiny-simulation calls are independent POSTs with their own request classes;
     * polling status until a result exists is left to the caller.
     */
    @POST("destiny-simulation/start")
    suspend fun destinySimStart(@Body request: NorreNexSimStartRequest): Response<ApiResponse<JsonElement>>

    @POST("destiny-simulation/status")
    suspend fun destinySimStatus(@Body request: NorreNexSimStatusRequest): Response<ApiResponse<JsonElement>>

    @POST("destiny-simulation/result")
    suspend fun destinySimResult(@Body request: NorreNexSimResultRequest): Response<ApiResponse<JsonElement>>

    /**
     * Messages for a room are fetched by POST, in line with chat/rooms and chat/send above.
     */
    @POST("chat/messages")
    suspend fun chatMessages(@Body request: ChatMessagesRequest): Response<ApiResponse<JsonElement>>

    @POST("sim-feedback")
    suspend fun submitSimFeedback(@Body request: SimFeedbackRequest): Response<ApiResponse<JsonElement>>
}
