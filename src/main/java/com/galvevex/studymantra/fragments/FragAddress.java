/*
 * Shows and edits the signed-in user's postal address. When the view is built, getProfile sends a
 * GET and fills the state, city, pincode and address inputs from the response's "data.addressInfo"
 * object. The button checks those four inputs in order and, once all are filled, updateAddress
 * sends them plus the country text in a PUT. Both requests carry the same two headers and are
 * handed to AppController's queue, so their callbacks run later and write to the views inflated
 * here.
 */
package com.galvevex.studymantra.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.galvevex.studymantra.R;
import com.galvevex.studymantra.controllers.AppController;
import com.galvevex.studymantra.controllers.CustomRequest;
import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragAddress extends Fragment {

    View view;
    LoginSession session;
    /**
     * Country is only read in updateAddress. Nothing in this class fills it, so it sends whatever
     * the layout shows.
     */
    TextView tvCountry;
    /**
     * These are editable inputs despite the tv prefix. getProfile writes them and updateAddress
     * reads them back.
     */
    EditText tvState, tvCity, tvPincode, tvAddress;
    Button rg_button;

    public FragAddress() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.frag_address, container, false);

        // getHeaders reads the session when each request is sent, so it must be set before
        // getProfile below queues the first request.
        session = new LoginSession(getActivity());

        tvState = view.findViewById(R.id.tvState);
        tvCity = view.findViewById(R.id.tvCity);
        tvPincode = view.findViewById(R.id.tvPincode);
        tvAddress = view.findViewById(R.id.tvAddress);
        rg_button = view.findViewById(R.id.rg_button);
        tvCountry = view.findViewById(R.id.tvCountry);

        // The GET is queued before the button listener is attached and answers asynchronously.
        // Anything typed into the four inputs before the response arrives is overwritten by the
        // server's values.
        getProfile();

        rg_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are checked in order state, city, pincode, address, and only the first
                // blank one is reported. A value of only spaces trims to "" and counts as blank,
                // so "   " in state stops here even if the rest are filled.
                if (tvState.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter state", Toast.LENGTH_SHORT).show();
                } else if (tvCity.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter city", Toast.LENGTH_SHORT).show();
                } else if (tvPincode.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter pincode", Toast.LENGTH_SHORT).show();
                } else if (tvAddress.getText().toString().trim().equals("")) {
                    Toast.makeText(getActivity(), "Please enter address", Toast.LENGTH_SHORT).show();
                } else {
                    updateAddress();
                }

            }
        });

        return view;
    }

    /**
     * Loads the profile and copies its address part into the inputs. It shows a "Failed" toast
     * when "success" is false or the request fails.
     */
    public void getProfile() {

        Map<String, String> params = new HashMap<>();

        CustomRequest jsonReq = new CustomRequest(Request.Method.GET, Utility.profiles, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("ZTAG", "response ====>" + response);

                        try {
                            // getBoolean throws if "success" is absent, and so does each
                            // getJSONObject or getString below when its key is missing. The catch
                            // then leaves the inputs as they were and shows no message.
                            if (response.getBoolean("success")) {

                                JSONObject data = response.getJSONObject("data");

                                JSONObject jsonAddress = data.getJSONObject("addressInfo");

                                tvState.setText("" + jsonAddress.getString("state"));
                                tvCity.setText("" + jsonAddress.getString("city"));
                                tvPincode.setText("" + jsonAddress.getString("pincode"));
                                tvAddress.setText("" + jsonAddress.getString("address"));
                            } else {
                                // getActivity is null once the fragment is detached, and no toast
                                // can be shown then.
                                if (getActivity() == null) return;
                                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The Authorization value is the session's "mobile" entry, looked up each time a
                // request is sent.
                headers.put("Authorization", session.getUserDetails().get("mobile"));
                headers.put("platform", "Mobile");
                return headers;
            }
        };

        //Adding JsonObject request to request queue
        AppController.getInstance().addRequestInQueue(jsonReq);

    }

    /**
     * Sends the trimmed address fields as request parameters in a PUT. A spinner blocks the screen
     * until the server answers.
     */
    public void updateAddress() {

        // The spinner cannot be cancelled by the user. Each branch of both callbacks below
        // dismisses it.
        KProgressHUD progressDialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();

        Map<String, String> params = new HashMap<>();
        params.put("address", tvAddress.getText().toString().trim());
        params.put("city", tvCity.getText().toString().trim());
        // Country passes no blank check above, so an empty country is sent as "".
        params.put("country", tvCountry.getText().toString().trim());
        params.put("pincode", tvPincode.getText().toString().trim());
        params.put("state", tvState.getText().toString().trim());

        CustomRequest jsonReq = new CustomRequest(Request.Method.PUT, Utility.profilesAddress, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("TAG", "response ====>" + response);

                        try {
                            if (response.getBoolean("success")) {
                                // The success toast is shown first and the spinner dismissed
                                // after. The failure branches dismiss first.
                                Toast.makeText(getActivity(), "Address updated successfully", Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Failed", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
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
