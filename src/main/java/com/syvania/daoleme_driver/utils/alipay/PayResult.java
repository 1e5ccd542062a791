package com.syvania.daoleme_driver.utils.alipay;

import java.util.Map;

/**
 * Reads the map Alipay's PayTask.payV2 returns. resultStatus "9000" means paid, "8000" means the
 * payment is still being confirmed; result is the signed text to verify on the server.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
