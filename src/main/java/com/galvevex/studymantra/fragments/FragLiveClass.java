/*
 * Shows a course's video list and decides whether to show an enrol button or a batch-full label.
 * State is shared through static fields on ActVideoTab: coursesId, assignNotassign, fee,
 * admissionStatus and the video list the adapter shows. While resumed, a Handler calls
 * getVideosPDFS every 100 ms. Each response refreshes admissionStatus for the course and reapplies
 * the same three-way visibility rule that onResume uses. The button path loads the profile and
 * opens PayUMoneyActivity. A second path asks the server for payment parameters, runs a Paytm
 * transaction and, on TXN_SUCCESS, posts the result to checkoutCourseByMobile, which marks the
 * course as assigned.
 */
package com.galvevex.studymantra.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.activities.ActVideoTab;
import com.galvevex.studymantra.activities.PayUMoneyActivity;
import com.galvevex.studymantra.adapters.AdpVideos;
import com.galvevex.studymantra.controllers.AppController;
import com.galvevex.studymantra.controllers.CustomRequest;
import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragLiveClass extends Fragment {

    /**
     * Built over ActVideoTab.videosModelArrayList. checkoutCourseByMobile redraws it with
     * notifyDataSetChanged.
     */
    AdpVideos adpVideos;
    View viewRoot;
    RecyclerView recycler_view_classess;
    LoginSession session;
    Button rg_button;
    TextView tvBatchFull;

    /**
     * handler and runnable form the polling loop. onResume starts it and onPause stops it, so both
     * must be created in onCreateView before either runs.
     */
    Handler handler;
    Runnable runnable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        viewRoot = inflater.inflate(R.layout.frag_menu, container, false);
        recycler_view_classess = viewRoot.findViewById(R.id.recycler_view_classess);

        rg_button = viewRoot.findViewById(R.id.rg_button);
        tvBatchFull = viewRoot.findViewById(R.id.tvBatchFull);
        session = new LoginSession(getActivity());
        adpVideos = new AdpVideos(ActVideoTab.videosModelArrayList, getActivity());
        recycler_view_classess.setAdapter(adpVideos);

        // The no-argument Handler binds to the Looper of the thread creating it, the main thread
        // here. That lets the runnable touch views.
        handler = new Handler();

        // Each run queues one getVideosPDFS request and then reposts itself 100 ms later, about
        // ten requests a second. It does not wait for earlier responses, so several requests can
        // be in flight and their callbacks may arrive in any order.
        runnable = new Runnable() {
            @Override
            public void run() {
                getVideosPDFS();
                handler.postDelayed(this, 100);
            }
        };

        // The button starts the profile-then-PayUMoneyActivity path, not the getChecksum path.
        rg_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getProfile();
            }
        });

        Log.w("BTAG", "Course Id " + ActVideoTab.coursesId);

        return viewRoot;
    }

    @Override
    public void onResume() {

        // Starts polling on every resume. Pairing it with removeCallbacks in onPause keeps only
        // one chain of the runnable alive.
        handler.postDelayed(runnable, 100);

        // Three-way rule, repeated in getVideosPDFS, so change both together. "Notassign" with fee
        // "Paid" shows the button unless admission is closed, which shows the label instead.
        // "Assign" always hides the button and shows the label only when closed. Any other value
        // hides both. For example, Notassign, Paid and "Admission-Close" gives button GONE and
        // label VISIBLE. All three static fields must be non-null here, or equals throws.
        if (ActVideoTab.assignNotassign.equals("Notassign") && ActVideoTab.fee.equals("Paid")) {

            // Fetches once straight away, on top of the 100 ms poll already scheduled. The
            // visibilities set below use admissionStatus as it stands until that response updates
            // it.
            getVideosPDFS();

            if (ActVideoTab.admissionStatus.equals("Admission-Close")) {
                rg_button.setVisibility(View.GONE);
                tvBatchFull.setVisibility(View.VISIBLE);
            } else {
                rg_button.setVisibility(View.VISIBLE);
                tvBatchFull.setVisibility(View.GONE);
            }

        } else if (ActVideoTab.assignNotassign.equals("Assign")) {

            if (ActVideoTab.admissionStatus.equals("Admission-Close")) {
                tvBatchFull.setVisibility(View.VISIBLE);
            } else {
                tvBatchFull.setVisibility(View.GONE);
            }

            // The Assign branch fetches too, so admissionStatus keeps being refreshed for enrolled
            // users.
            getVideosPDFS();
            rg_button.setVisibility(View.GONE);
        } else {

            tvBatchFull.setVisibility(View.GONE);
            rg_button.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops future runs only. Requests already queued still call back and change view
        // visibility after the pause.
        handler.removeCallbacks(runnable);
        super.onPause();
    }

    /**
     * Asks the server for signed payment parameters for ActVideoTab.coursesId. The session's
     * mobile goes both in the "token" query parameter and in the Authorization header. On success
     * it copies nine fields from "data" into a map and passes them to onStartTransaction.
     */
    public void getChecksum() {

        KProgressHUD progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Map<String, String> params = new HashMap<>();

        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, Utility.CHKSUM + ActVideoTab.coursesId + "?token=" + session.getUserDetails().get("mobile"), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("TAG", "response ====>" + response);

                        try {
                            if (response.getBoolean("success")) {
                                Map<String, String> paytmParams = new HashMap<>();
                                // Each getString throws if its key is absent from "data", which
                                // skips the transaction entirely.
                                paytmParams.put("ORDER_ID", response.getJSONObject("data").getString("ORDER_ID"));
                                paytmParams.put("MID", response.getJSONObject("data").getString("MID"));
                                paytmParams.put("CUST_ID", response.getJSONObject("data").getString("CUST_ID"));
                                paytmParams.put("CHANNEL_ID", response.getJSONObject("data").getString("CHANNEL_ID"));
                                paytmParams.put("INDUSTRY_TYPE_ID", response.getJSONObject("data").getString("INDUSTRY_TYPE_ID"));
                                paytmParams.put("WEBSITE", response.getJSONObject("data").getString("WEBSITE"));
                                paytmParams.put("TXN_AMOUNT", response.getJSONObject("data").getString("TXN_AMOUNT"));
                                paytmParams.put("CHECKSUMHASH", response.getJSONObject("data").getString("CHECKSUMHASH"));
                                paytmParams.put("CALLBACK_URL", response.getJSONObject("data").getString("CALLBACK_URL"));

                                // The spinner is dismissed before the payment screen opens, so the
                                // spinner does not stay over it.
                                progressDialog.dismiss();

                                onStartTransaction(paytmParams);
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                headers.put("Authorization", session.getUserDetails().get("mobile"));
                return headers;
            }
        };

        //Adding JsonObject request to request queue
        AppController.getInstance().addRequestInQueue(jsonReq);

    }

    /**
     * Builds a PaytmOrder from the server's map and starts the SDK's payment flow against the
     * production service. Its callback turns each outcome into a log line and a toast. Only a
     * successful status continues to checkout.
     */
    public void onStartTransaction(final Map<String, String> paytmParams) {

        PaytmPGService Service = PaytmPGService.getProductionService(); // For Production

        Log.d("LOG", "Payment paramMap  " + paytmParams.toString());

        PaytmOrder paytmOrder = new PaytmOrder(paytmParams);

        // The second argument is passed as null.
        Service.initialize(paytmOrder, null);

        Service.startPaymentTransaction(getActivity(), true, true, new PaytmPaymentTransactionCallback() {
            /*Call Backs*/
            public void someUIErrorOccurred(String inErrorMessage) {
                Log.d("LOG", "Payment Transaction inErrorMessage " + inErrorMessage);
                Toast.makeText(getActivity(), "  " + inErrorMessage, Toast.LENGTH_LONG).show();

            }

            public void onTransactionResponse(Bundle inResponse) {
                Log.d("PAYTAG", "inResponse = " + inResponse);
                Log.d("PAYTAG", "inResponseStatus = " + inResponse.getString("STATUS"));
                // Only the exact status "TXN_SUCCESS" continues to checkout. Any other status
                // shows "Payment Failed". getString returns null when STATUS is absent from the
                // bundle, and equals would then throw.
                if (inResponse.getString("STATUS").equals("TXN_SUCCESS")) {

                    try {

                        Toast.makeText(getActivity(), "Payment Done Successfully", Toast.LENGTH_SHORT).show();

                        // Copies fourteen bundle entries into the checkout body. With org.json,
                        // put with a null value removes the key, so an entry missing from the
                        // bundle is left out rather than sent as null.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("STATUS", inResponse.getString("STATUS"));
                        jsonObject.put("CHECKSUMHASH", inResponse.getString("CHECKSUMHASH"));
                        jsonObject.put("BANKNAME", inResponse.getString("BANKNAME"));
                        jsonObject.put("ORDERID", inResponse.getString("ORDERID"));
                        jsonObject.put("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                        jsonObject.put("TXNDATE", inResponse.getString("TXNDATE"));
                        jsonObject.put("MID", inResponse.getString("MID"));
                        jsonObject.put("TXNID", inResponse.getString("TXNID"));
                        jsonObject.put("RESPCODE", inResponse.getString("RESPCODE"));
                        jsonObject.put("PAYMENTMODE", inResponse.getString("PAYMENTMODE"));
                        jsonObject.put("BANKTXNID", inResponse.getString("BANKTXNID"));
                        jsonObject.put("CURRENCY", inResponse.getString("CURRENCY"));
                        jsonObject.put("GATEWAYNAME", inResponse.getString("GATEWAYNAME"));
                        jsonObject.put("RESPMSG", inResponse.getString("RESPMSG"));

                        // The success toast above is shown before the server confirms checkout.
                        // The screen only changes when checkoutCourseByMobile's response reports
                        // success.
                        checkoutCourseByMobile(jsonObject);

                    } catch (
                            JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(getActivity(), "Payment Failed", Toast.LENGTH_SHORT).show();
                }
            }

            public void networkNotAvailable() { // If network is not
                // available, then this
                // method gets called.
                Log.d("LOG", "Payment Transaction networkNotAvailable");
                Toast.makeText(getActivity(), " Network not available ", Toast.LENGTH_LONG).show();

            }

            public void clientAuthenticationFailed(String inErrorMessage) {
                Log.d("LOG", " Payment Transaction clientAuthenticationFailed inErrorMessage " + inErrorMessage);
                Toast.makeText(getActivity(), " clientAuthenticationFailed " + inErrorMessage, Toast.LENGTH_LONG).show();

            }

            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                Log.d("LOG", "Payment Transaction onErrorLoadingWebPage inErrorMessage " + inErrorMessage);
                Toast.makeText(getActivity(), "  " + inErrorMessage, Toast.LENGTH_LONG).show();

            }

            // Back-press cancellation and onTransactionCancel show the same toast and do nothing
            // else.
            public void onBackPressedCancelTransaction() {
                Log.d("LOG", " Payment onBackPressedCancelTransaction cancel ");
                Toast.makeText(getActivity(), " Transaction Cancelled ", Toast.LENGTH_LONG).show();
            }

            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                Log.d("LOG", " Payment onBackPressedCancelTransaction cancel ");
                Toast.makeText(getActivity(), " Transaction Cancelled ", Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Posts the payment result as a raw JSON body, using JsonObjectRequest rather than
     * CustomRequest. On success it moves this screen into the enrolled state. A failure response
     * or network error is ignored silently.
     */
    public void checkoutCourseByMobile(JSONObject jsonObject) {

        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST, Utility.checkoutCourseByMobile, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("TAG", "response ====>" + response);

                        try {
                            if (response.getBoolean("success")) {
                                rg_button.setVisibility(View.GONE);
                                // Writing the shared static makes the next onResume and every
                                // later poll take the "Assign" branch. That keeps the button
                                // hidden even after the screen is rebuilt.
                                ActVideoTab.assignNotassign = "Assign";
                                adpVideos.notifyDataSetChanged();
                                // Re-sets the same adapter after notifying it, so the list is
                                // bound again with the current data.
                                recycler_view_classess.setAdapter(adpVideos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                headers.put("Authorization", session.getUserDetails().get("mobile"));
                return headers;
            }
        };

        //Adding JsonObject request to request queue
        AppController.getInstance().addRequestInQueue(jsonReq);

    }

    /**
     * Polls the full list from AppController.url and refreshes the admission status of the current
     * course. It then reapplies the visibility rule, while the runnable keeps it repeating.
     */
    public void getVideosPDFS() {

        Map<String, String> params = new HashMap<>();

        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, AppController.url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // When "success" is false nothing changes, and the next poll tries
                            // again.
                            if (response.getBoolean("success")) {

                                JSONArray dataArray = response.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    JSONObject jsonObject = dataArray.getJSONObject(i);

                                    // Matches on "_id" and stops at the first hit. If no entry
                                    // matches, admissionStatus keeps its previous value and the
                                    // rule below uses that.
                                    if (ActVideoTab.coursesId.equals(jsonObject.getString("_id"))) {
                                        ActVideoTab.admissionStatus = jsonObject.getString("admissionStatus");
                                        break;
                                    }

                                }

                                Log.w("KTAG", "Assign " + ActVideoTab.assignNotassign);
                                Log.w("KTAG", "ActVideoTab.fee " + ActVideoTab.fee);
                                Log.w("KTAG", "ActVideoTab.admissionStatus " + ActVideoTab.admissionStatus);

                                if (ActVideoTab.assignNotassign.equals("Notassign") && ActVideoTab.fee.equals("Paid")) {

                                    if (ActVideoTab.admissionStatus.equals("Admission-Close")) {
                                        rg_button.setVisibility(View.GONE);
                                        tvBatchFull.setVisibility(View.VISIBLE);
                                    } else {
                                        rg_button.setVisibility(View.VISIBLE);
                                        tvBatchFull.setVisibility(View.GONE);
                                    }

                                } else if (ActVideoTab.assignNotassign.equals("Assign")) {

                                    if (ActVideoTab.admissionStatus.equals("Admission-Close")) {
                                        tvBatchFull.setVisibility(View.VISIBLE);
                                    } else {
                                        tvBatchFull.setVisibility(View.GONE);
                                    }

                                    rg_button.setVisibility(View.GONE);
                                } else {

                                    tvBatchFull.setVisibility(View.GONE);
                                    rg_button.setVisibility(View.GONE);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            // Errors are dropped silently. The next poll 100 ms later is the only retry.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                headers.put("Authorization", session.getUserDetails().get("mobile"));
                return headers;
            }
        };
        AppController.getInstance().addRequestInQueue(jsonReq);


    }

    /**
     * Fetches the profile to get the user's mobile number, then opens PayUMoneyActivity with it
     * and the current course id. A spinner shows until the response arrives.
     */
    public void getProfile() {

        KProgressHUD progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Map<String, String> params = new HashMap<>();

        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, Utility.profiles, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("TAG", "response ====>" + response);

                        try {
                            if (response.getBoolean("success")) {

                                JSONObject data = response.getJSONObject("data");

                                // The mobile passed on comes from the profile response, not from
                                // the session's stored value used in the headers.
                                Intent intent = new Intent(getActivity(), PayUMoneyActivity.class);
                                intent.putExtra("courseId", ActVideoTab.coursesId);
                                intent.putExtra("mobile", data.getString("mobile"));
                                // The new activity is started before the spinner is dismissed, so
                                // the spinner stays up until the launch has been requested.
                                startActivity(intent);
                                progressDialog.dismiss();

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", session.getUserDetails().get("mobile"));
                headers.put("platform", "Mobile");
                return headers;
            }
        };

        //Adding JsonObject request to request queue
        AppController.getInstance().addRequestInQueue(jsonReq);

    }

}
