package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the Paytm payment SDK, a billing service that is not rebuilt here. It takes no
 * payment: every transaction answers unpaid (STATUS "TXN_FAILURE"). Only a test's own call to
 * answerNextPaymentPaid() makes the next one answer "TXN_SUCCESS".
 */
public class PaytmPGService {

    private static PaytmPGService productionService;
    private static boolean nextPaymentPaid;
    private PaytmOrder order;

    public static synchronized PaytmPGService getProductionService() {
        if (productionService == null) productionService = new PaytmPGService();
        return productionService;
    }

    // For tests only: the next transaction answers paid, as if the user had paid.
    public static void answerNextPaymentPaid() {
        nextPaymentPaid = true;
    }

    public void initialize(PaytmOrder order, Object clientCertificate) {
        this.order = order;
    }

    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParametersToPGServer,
                                        final PaytmPaymentTransactionCallback callback) {
        Map<String, String> params = order.getRequestParamMap();
        final Bundle response = new Bundle();
        response.putString("ORDERID", params.get("ORDER_ID"));
        response.putString("MID", params.get("MID"));
        response.putString("TXNAMOUNT", params.get("TXN_AMOUNT"));
        response.putString("CHECKSUMHASH", params.get("CHECKSUMHASH"));
        response.putString("CURRENCY", "INR");
        if (nextPaymentPaid) {
            nextPaymentPaid = false;
            response.putString("STATUS", "TXN_SUCCESS");
            response.putString("RESPCODE", "01");
            response.putString("RESPMSG", "Txn Success");
            response.putString("TXNID", "T" + params.get("ORDER_ID"));
            response.putString("BANKTXNID", "B" + params.get("ORDER_ID"));
            response.putString("BANKNAME", "Stand-in Bank");
            response.putString("PAYMENTMODE", "NB");
            response.putString("GATEWAYNAME", "STANDIN");
            response.putString("TXNDATE", new java.sql.Timestamp(System.currentTimeMillis()).toString());
        } else {
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "227");
            response.putString("RESPMSG", "No payment was taken");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
