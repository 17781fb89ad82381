// Stand-in for the step-up (3-D Secure) SDK (not served): the outcome of a session setup or a challenge.
package validation;

public class ValidateResponse {
    private final ValidateStatus actionCode;
    private final boolean validated;
    private final int errorNumber;
    private final String errorDescription;
    private final Payment payment;

    public ValidateResponse(ValidateStatus actionCode, boolean validated, int errorNumber, String errorDescription,
                            Payment payment) {
        this.actionCode = actionCode;
        this.validated = validated;
        this.errorNumber = errorNumber;
        this.errorDescription = errorDescription;
        this.payment = payment;
    }

    public ValidateStatus getActionCode() {
        return actionCode;
    }

    public boolean isValidated() {
        return validated;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public Payment getPayment() {
        return payment;
    }

    public static class Payment {
        private final String processorTransactionId;
        private final String type;
        private final ExtendedData extendedData;

        public Payment(String processorTransactionId, String type, ExtendedData extendedData) {
            this.processorTransactionId = processorTransactionId;
            this.type = type;
            this.extendedData = extendedData;
        }

        public String getProcessorTransactionId() {
            return processorTransactionId;
        }

        public String getType() {
            return type;
        }

        public ExtendedData getExtendedData() {
            return extendedData;
        }
    }

    public static class ExtendedData {
        private final String cavv;
        private final String eciFlag;
        private final String enrolled;
        private final String paResStatus;
        private final String signatureVerification;
        private final String xid;

        public ExtendedData(String cavv, String eciFlag, String enrolled, String paResStatus,
                            String signatureVerification, String xid) {
            this.cavv = cavv;
            this.eciFlag = eciFlag;
            this.enrolled = enrolled;
            this.paResStatus = paResStatus;
            this.signatureVerification = signatureVerification;
            this.xid = xid;
        }

        public String getCavv() {
            return cavv;
        }

        public String getEciFlag() {
            return eciFlag;
        }

        public String getEnrolled() {
            return enrolled;
        }

        public String getPaResStatus() {
            return paResStatus;
        }

        public String getSignatureVerification() {
            return signatureVerification;
        }

        public String getXid() {
            return xid;
        }
    }
}
