package com.norrenex.app

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit endpoint definitions. Every call returns Any, so callers must read and cast the parsed
 * body themselves. Relative paths resolve against the Retrofit base URL.
 */
interface NorreNexApiService {

    @GET("health")
    suspend fun health(): Any

    // ── Auth ──
    @POST("auth/register")
    suspend fun authRegister(@Body request: AuthRegisterRequest): Any

    @POST("auth/login")
    suspend fun authLogin(@Body request: AuthLoginRequest): Any

    @POST("auth/validate")
    suspend fun authValidate(@Body request: AuthValidateRequest): Any

    @POST("auth/profile-complete")
    suspend fun authProfileComplete(@Body request: AuthProfileCompleteRequest): Any

    @POST("auth/twin-ready")
    suspend fun authTwinReady(@Body request: AuthTwinReadyRequest): Any

    @POST("users/delete")
    suspend fun deleteUser(@Body request: DeleteUserRequest): Any

    /**
     * Takes a raw JsonObject body, so its fields are not checked against a request class.
     */
    @POST("auth/fcm-token")
    suspend fun registerFcmToken(@Body body: JsonObject): Any

    // ── 사주 엔진 ──
    @POST("twin/calculate_saju")
    suspend fun calculateSaju(@Body request: TwinCalculateSajuRequest): Any

    @POST("twin/preview_rules")
    suspend fun previewTwinRules(@Body request: TwinPreviewRulesRequest): Any

    @POST("twin/create_v1")
    suspend fun createTwinV1(@Body request: TwinCreateV1Request): Any

    /**
     * Overload on the same path as the call above; it lets callers send a hand-built JSON body
     * when the typed request does not fit.
     */
    @POST("twin/create_v1")
    suspend fun createTwinV1(@Body request: JsonObject): Any

    @POST("profile/personality-card")
    suspend fun getPersonalityCard(@Body request: PersonalityCardRequest): Any

    // ── Counselor ──
    @POST("counselor/start")
    suspend fun counselorStart(@Body request: CounselorStartRequest): Any

    @POST("counselor/resume")
    suspend fun counselorResume(@Body request: CounselorResumeRequest): Any

    @POST("counselor/confirm")
    suspend fun counselorConfirm(@Body request: CounselorConfirmRequest): Any

    @POST("counselor/message")
    suspend fun counselorMessage(@Body request: CounselorMessageRequest): Any

    @POST("counselor/complete")
    suspend fun counselorComplete(@Body request: CounselorCompleteRequest): Any

    // ── Run ──
    @POST("runs/prepare")
    suspend fun prepare(@Body request: PrepareRequest): Any

    @POST("runs/finalize")
    suspend fun finalize(@Body request: FinalizeRequest): Any

    /**
     * Unlike most calls in this interface, the body is an untyped JsonObject.
     */
    @POST("onboard")
    suspend fun onboard(@Body body: JsonObject): Any

    @POST("register")
    suspend fun register(@Body request: RegisterRequest): Any

    /**
     * Path ids are substituted into the URL, so an Int id or a String run id becomes part of the
     * path.
     */
    @GET("profile/{userId}")
    suspend fun getProfile(@Path("userId") userId: Int): Any

    @GET("twin/{twinId}")
    suspend fun getTwin(@Path("twinId") twinId: Int): Any

    @POST("simulate/batch")
    suspend fun simulateBatch(@Body request: SimulateBatchRequest): Any

    @GET("runs/{runId}/report")
    suspend fun getReport(@Path("runId") runId: String): Any

    // ── 매칭 ──
    @POST("twin/compatibility")
    suspend fun getCompatibility(@Body request: TwinCompatibilityRequest): Any

    @POST("match/candidates")
    suspend fun getMatchCandidates(@Body request: MatchCandidatesRequest): Any

    // ── 미션 ──
    @POST("missions/start")
    suspend fun missionStart(@Body request: MissionStartRequest): Any

    @POST("missions/message")
    suspend fun missionMessage(@Body request: MissionMessageRequest): Any

    @POST("missions/complete")
    suspend fun missionComplete(@Body request: MissionCompleteRequest): Any

    @POST("missions/verify")
    suspend fun missionVerify(@Body request: MissionVerifyRequest): Any

    @POST("missions/analyze")
    suspend fun missionAnalyze(@Body request: MissionAnalyzeRequest): Any

    @GET("missions/list/{userId}")
    suspend fun getMissionList(@Path("userId") userId: Int): Any

    // ── 인연 확인 ──
    @GET("missions/verify-result/{userId}")
    suspend fun getTwinResult(@Path("userId") userId: Int): Any

    // ── 결제 ──
    @POST("payment/create")
    suspend fun paymentCreate(@Body request: PaymentCreateRequest): Any

    @POST("payment/confirm")
    suspend fun paymentConfirm(@Body request: PaymentConfirmRequest): Any

    @POST("payment/status")
    suspend fun paymentStatus(@Body request: PaymentStatusRequest): Any

    // ── 재회 ──
    @POST("reunion/start")
    suspend fun reunionStart(@Body request: ReunionStartRequest): Any

    @POST("reunion/status")
    suspend fun reunionStatus(@Body request: ReunionStatusRequest): Any

    @POST("reunion/match-status")
    suspend fun reunionMatchStatus(@Body request: ReunionMatchStatusRequest): Any

    @POST("reunion/results")
    suspend fun reunionResults(@Body request: ReunionResultsRequest): Any

    @POST("reunion/accept")
    suspend fun reunionAccept(@Body request: ReunionAcceptRequest): Any

    @POST("reunion/destined")
    suspend fun reunionDestined(@Body request: ReunionDestinedRequest): Any

    @POST("reunion/my-status")
    suspend fun reunionMyStatus(@Body request: ReunionMyStatusRequest): Any

    // ── 소개팅 확인 ──
    @POST("verification/start")
    suspend fun verificationStart(@Body request: VerificationStartRequest): Any

    @POST("verification/answer")
    suspend fun verificationAnswer(@Body request: VerificationAnswerRequest): Any

    @POST("verification/correct")
    suspend fun verificationCorrect(@Body request: VerificationCorrectRequest): Any

    // ── 추가 엔드포인트 ──

    @POST("runs/llm-run")
    suspend fun llmRun(@Body request: LlmRunRequest): Any

    @GET("runs/{runId}/llm-status")
    suspend fun llmStatus(@Path("runId") runId: String): Any

    @GET("runs/{runId}/simulation-report")
    suspend fun getSimulationReport(@Path("runId") runId: String): Any

    /**
     * The path has no resource prefix, unlike the grouped endpoints above.
     */
    @POST("match-protocol")
    suspend fun matchProtocol(@Body request: MatchProtocolRequest): Any

    @POST("reunion/score-explanation")
    suspend fun getScoreExplanation(@Body request: ScoreExplanationRequest): Any

    // ── 차단 / 신고 ──
    @POST("safety/block")
    suspend fun blockUser(@Body request: BlockRequest): Any

    @POST("safety/unblock")
    suspend fun unblockUser(@Body request: UnblockRequest): Any

    /**
     * Fetches a list but uses POST, so the request parameters travel in the body.
     */
    @POST("safety/blocked-list")
    suspend fun getBlockedList(@Body request: BlockedListRequest): Any

    @POST("safety/report")
    suspend fun submitReport(@Body request: SafetyReportRequest): Any

    @POST("chat/photo-ready")
    suspend fun chatPhotoReady(@Body request: ChatPhotoReadyRequest): Any

    @POST("chat/close")
    suspend fun chatClose(@Body request: ChatCloseRequest): Any

    @POST("lifestyle/accept")
    suspend fun acceptLifestyleSuggestions(@Body req: LifestyleAcceptRequest): Any

    @POST("lifestyle/consistency")
    suspend fun checkConsistency(@Body req: LifestyleConsistencyRequest): Any

    @POST("lifestyle/suggestions")
    suspend fun getLifestyleSuggestions(@Body req: LifestyleSuggestionsRequest): Any

    @POST("profile/conditions/load")
    suspend fun loadConditions(@Body request: ConditionFilterLoadRequest): Any

    @POST("profile/conditions")
    suspend fun saveConditions(@Body request: ConditionFilterSaveRequest): Any

    @POST("chat/rooms")
    suspend fun chatRooms(@Body request: ChatRoomsRequest): Any

    @POST("chat/send")
    suspend fun chatSend(@Body request: ChatSendRequest): Any

    @POST("feedback/chat-rating")
    suspend fun rateChatRoom(@Body request: ChatRatingRequest): Any

    @POST("feedback/submit")
    suspend fun submitFeedback(@Body request: FeedbackSubmitRequest): Any

    @POST("referral/generate")
    suspend fun referralGenerate(@Body request: ReferralGenerateRequest): Any

    @POST("referral/redeem")
    suspend fun referralRedeem(@Body request: ReferralRedeemRequest): Any

    @POST("referral/my-referrals")
    suspend fun referralMy(@Body request: ReferralMyRequest): Any

    @POST("telemetry/event")
    suspend fun sendTelemetryEvent(@Body request: TelemetryEventRequest): Any

    /**
     * Request body fields are user_id_a and partner_nickname, per NorreNexMatchRequest.
     */
    @POST("destiny-match")
    suspend fun destinyMatch(@Body request: NorreNexMatchRequest): Any

    @POST("destiny-simulation/start")
    suspend fun destinySimStart(@Body request: NorreNexSimStartRequest): Any

    @POST("destiny-simulation/status")
    suspend fun destinySimStatus(@Body request: NorreNexSimStatusRequest): Any

    @POST("destiny-simulation/result")
    suspend fun destinySimResult(@Body request: NorreNexSimResultRequest): Any

    @POST("chat/messages")
    suspend fun chatMessages(@Body request: ChatMessagesRequest): Any

    @POST("sim-feedback")
    suspend fun submitSimFeedback(@Body request: SimFeedbackRequest): Any
}
