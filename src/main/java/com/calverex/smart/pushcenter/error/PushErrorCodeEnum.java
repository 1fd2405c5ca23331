/*
 * Defines the push module's error codes, each pairing a six-digit code string with a short
 * message. PushExceptionStatHelper reads both values through the getters and forwards them to the
 * error statistics service. PushUtil passes only the code string and supplies its own message.
 */
package com.calverex.smart.pushcenter.error;

public enum PushErrorCodeEnum {
    /**
     * Each code string is distinct, but messages repeat. 110009 and 110015 through 110021 all read
     * "parse sound exception", and 110012 and 110013 share one message, so only the code tells
     * entries apart.
     */
    ERROR_CODE_110001("110001", "decode exception"),
    ERROR_CODE_110002("110002", "PushUtil parseMessage exception"),
    ERROR_CODE_110003("110003", "JSON Exception"),
    ERROR_CODE_110004("110004", "FirebaseInstanceId deleteInstanceId exception"),
    ERROR_CODE_110005("110005", "getJsonObject"),
    ERROR_CODE_110006("110006", "huaweiPushUtil parseMessage"),
    ERROR_CODE_110007("110007", "huawei getToken exception"),
    ERROR_CODE_110008("110008", "PushAlarmActivity playMedia exception"),
    ERROR_CODE_110009("110009", "parse sound exception"),
    ERROR_CODE_110010("110010", "ifMsgExist exception"),
    ERROR_CODE_110011("110011", "thingPopWindow.show exception"),
    ERROR_CODE_110012("110012", "Long.parseLong exception"),
    ERROR_CODE_110013("110013", "Long.parseLong exception"),
    ERROR_CODE_110014("110014", "JSON.parseObject exception"),
    ERROR_CODE_110015("110015", "parse sound exception"),
    ERROR_CODE_110016("110016", "parse sound exception"),
    ERROR_CODE_110017("110017", "parse sound exception"),
    ERROR_CODE_110018("110018", "parse sound exception"),
    ERROR_CODE_110019("110019", "parse sound exception"),
    ERROR_CODE_110020("110020", "parse sound exception"),
    ERROR_CODE_110021("110021", "parse sound exception"),
    ERROR_CODE_110022("110022", "fcm token register failed"),
    ERROR_CODE_110023("110023", "fcm token register success, but token is null"),
    ERROR_CODE_110024("110024", "xiaomi token register failed"),
    ERROR_CODE_110025("110025", "vivo turnon push failed"),
    ERROR_CODE_110026("110026", "vivo setAlias failed"),
    ERROR_CODE_110027("110027", "oppo turnon push failed"),
    ;



    private String errorCode;
    private String errorMessage;

    PushErrorCodeEnum(String errorCode, String errorMessage) {
        setErrorCode(errorCode);
        setErrorMessage(errorMessage);
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Enum constants are single shared instances, so calling either setter changes the value that
     * every later reader of that constant sees for the rest of the process.
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // Produces text such as ErrorCode{errorCode='110001', errorMessage='decode exception'}.
        return "ErrorCode{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
