package app.ui

/**
 * Turns a server error code (the envelope's `error`) or an exception message into the Korean text
 * the screens show. The other error-text helper names in the tree point here.
 */
object ErrorMapper {
    @JvmStatic
    fun getErrorMessage(code: String?): String = when (code) {
        // Null and empty share the generic text. Any code not listed, such as an exception
        // message, is returned unchanged.
        null, "" -> "알 수 없는 오류가 발생했습니다"
        "USER_NOT_FOUND" -> "등록되지 않은 이메일입니다. 회원가입을 진행해 주세요"
        "INVALID_PASSWORD" -> "비밀번호가 올바르지 않습니다"
        "EMAIL_EXISTS" -> "이미 가입된 이메일입니다"
        "UNAUTHORIZED" -> "로그인이 필요합니다"
        "NOT_FOUND" -> "요청한 정보를 찾을 수 없습니다"
        "CONFLICT" -> "이미 진행 중인 요청이 있습니다"
        "MESSAGE_BLOCKED" -> "전송할 수 없는 메시지입니다"
        "INVALID_REQUEST" -> "요청 정보가 올바르지 않습니다"
        "MISSIONS_INCOMPLETE" -> "모든 미션을 완료한 뒤 분석할 수 있습니다"
        "NOT_ANALYZED" -> "미션 분석이 아직 끝나지 않았습니다"
        "ROOM_CLOSED" -> "종료된 채팅방입니다"
        "PAYMENT_NOT_COMPLETED" -> "결제가 완료되지 않았습니다"
        else -> code
    }
}
