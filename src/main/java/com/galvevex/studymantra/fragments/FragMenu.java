/*
 * Shows one of several server-backed lists, picked by the "name" string in the fragment's
 * arguments: a released course listing, the user's own courses, posts, or P.Sat e-books. Each
 * loader sends a Volley GET through CustomRequest on the AppController queue. Its headers carry a
 * platform tag and the session's "mobile" value as Authorization. It parses the JSON "data" array
 * into models and sets a matching adapter on the one shared RecyclerView. The P.Sat list is
 * requested from onCreateView; the other lists are requested from onResume, so they are fetched
 * again on every resume. For P.Sat rows, a "pay" click runs getChecksum, then onStartTransaction
 * with the Paytm production service, then checkoutCourseByMobile when the gateway reports success.
 */
package com.galvevex.studymantra.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.galvevex.studymantra.adapters.AdpCourses;
import com.galvevex.studymantra.adapters.AdpMyCourses;
import com.galvevex.studymantra.adapters.AdpPSats;
import com.galvevex.studymantra.adapters.AdpPosts;
import com.galvevex.studymantra.controllers.AppController;
import com.galvevex.studymantra.controllers.CustomRequest;
import com.galvevex.studymantra.controllers.LoginSession;
import com.galvevex.studymantra.controllers.Utility;
import com.galvevex.studymantra.models.CoursesModel;
import com.galvevex.studymantra.models.CreatedByAppModel;
import com.galvevex.studymantra.models.PSATAppModel;
import com.galvevex.studymantra.models.PostDataModel;
import com.galvevex.studymantra.models.ResponseDataModel;
import com.galvevex.studymantra.models.SubjectsModel;
import com.galvevex.studymantra.models.VideosModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragMenu extends Fragment {

    /**
     * The single list view that every loader fills; each successful, non-empty response replaces
     * its adapter, so the last response to arrive decides what is shown.
     */
    RecyclerView recycler_view_classess;
    /**
     * Root view inflated in onCreateView; getPPSAT looks the recycler up from it again, so it must
     * already be set when getPPSAT runs.
     */
    View viewRoot;

    /**
     * Adapter built by getPPSAT; its click listener routes "pay" actions on a row to getChecksum
     * with that row's id and button.
     */
    AdpPSats adpPSats;
    /**
     * Button from frag_menu; each branch that starts a loader hides it.
     */
    Button rg_button;
    /**
     * Loading panel; each branch hides it right after queueing a request, and every response and
     * error callback hides it again.
     */
    LinearLayout llLoading;

    /**
     * Session built from the hosting activity in onCreateView; every request's getHeaders reads
     * its "mobile" entry, and getChecksum also appends that entry to its URL.
     */
    LoginSession session;

    /**
     * P.Sat items from the latest successful getPPSAT response; a new list replaces it on each
     * success rather than being appended to.
     */
    ArrayList<PSATAppModel> responseDataModelArrayList;

    /**
     * Inflates frag_menu without attaching it, since the fragment manager attaches the returned
     * view, then caches the views and the session before any loader can use them. A P.Sat load
     * starts only when the "name" argument upper-cases to "P.SAT", e.g. "p.sat" or "P.Sat".
     * Arguments holding a "name" string are a precondition: getArguments() returns null when none
     * were set, and the chained toUpperCase then throws.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.frag_menu,container,false);
        recycler_view_classess = viewRoot.findViewById(R.id.recycler_view_classess);
        rg_button = viewRoot.findViewById(R.id.rg_button);

        llLoading = viewRoot.findViewById(R.id.llLoading);
        session = new LoginSession(getActivity());

        // The upper-cased name is compared, so the match ignores letter case.
        if (getArguments().getString("name").toUpperCase().equals("P.Sat") || getArguments().getString("name").toUpperCase().equals("P.SAT"))
        {
            // getPPSAT needs viewRoot and session, both assigned just above, so this call has to
            // stay after them.
            getPPSAT();
            rg_button.setVisibility(View.GONE);
            // Hidden right after queueing, so the panel is gone before the response arrives.
            llLoading.setVisibility(View.GONE);
        }


        return viewRoot;
    }

    /**
     * Picks a loader from the upper-cased "name": "MYCOURSES" runs getMyCourses, "LIVECLASSES" or
     * "VIDEOCOURSES" runs getVideosPDFS, and "POSTS" or "POST" runs getPosts. Any other name,
     * P.Sat included, loads nothing here. Because onResume runs each time the fragment comes back
     * to the foreground, these lists are requested again on every return, and each response
     * replaces the adapter.
     */
    @Override
    public void onResume() {

        if (getArguments().getString("name").toUpperCase().equals("MYCOURSES"))
        {
            getMyCourses();
            rg_button.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);
        }
        else if (getArguments().getString("name").toUpperCase().equals("LIVECLASSES") || getArguments().getString("name").toUpperCase().equals("VIDEOCOURSES"))
        {
            // Both "LIVECLASSES" and "VIDEOCOURSES" share one loader; the raw argument text, not
            // the upper-cased form, becomes part of its URL.
            getVideosPDFS();
            rg_button.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);
        }
        else if (getArguments().getString("name").toUpperCase().equals("POSTS") || getArguments().getString("name").toUpperCase().equals("POST"))
        {
            getPosts();
            rg_button.setVisibility(View.GONE);
            llLoading.setVisibility(View.GONE);
        }

        // The base onResume is called only after the loader has been queued.
        super.onResume();
    }

    /**
     * Builds the listing URL by appending the raw "name" argument and fixed query options to
     * Utility.platForm. For example, "liveClasses" gives platForm +
     * "liveClasses&view=released&versionflag=version", so the argument itself selects which server
     * listing is returned. Each course in "data" becomes a ResponseDataModel holding three nested
     * lists: subjects, videos and PDFs. These are shown through AdpCourses.
     */
    public void getVideosPDFS() {
        // Empty map handed to CustomRequest; this GET carries no form parameters, only the URL and
        // headers.
        final HashMap<String, String> params = new HashMap<>();
        Log.d("TAG", "Login details ====>" + Utility.platForm + getArguments().getString("name") + "&view=released&versionflag=version");
        // The URL is also written to the static AppController.url, so that field holds the last
        // listing URL built here.
        AppController.url = Utility.platForm + getArguments().getString("name") + "&view=released&versionflag=version";
        final CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, AppController.url,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response ====>" + response);
                try {
                    // Only a true "success" flag leads to parsing; false goes to the toast branch,
                    // and a missing flag throws JSONException, which the catch below absorbs.
                    if (response.getBoolean("success")) {

                        ArrayList<ResponseDataModel> responseDataModel = new ArrayList<>();

                        JSONArray jsonClass = response.getJSONArray("data");
                        // Each element of "data" must be an object with every key read below; one
                        // missing or mistyped key throws and abandons the whole list, not just
                        // that item.
                        for (int i = 0; i < jsonClass.length(); i++) {
                            JSONObject jsonClassInner = jsonClass.getJSONObject(i);
                            ResponseDataModel responseDataModels = new ResponseDataModel();
                            responseDataModels.setAdmissionStatus(jsonClassInner.getString("admissionStatus"));
                            responseDataModels.setAssignNotassign(jsonClassInner.getString("assignNotassign"));
                            responseDataModels.set_id(jsonClassInner.getString("_id"));
                            responseDataModels.setCourseName(jsonClassInner.getString("courseName"));
                            responseDataModels.setFee(jsonClassInner.getString("fee"));
                            responseDataModels.setCourseStatus(jsonClassInner.getString("courseStatus"));
                            // Read with getInt, so "amount" must be numeric (a numeric string also
                            // converts); anything else throws JSONException.
                            responseDataModels.setAmount(jsonClassInner.getInt("amount"));
                            responseDataModels.setPlatform(jsonClassInner.getString("platform"));
                            responseDataModels.setTeacherName(jsonClassInner.getString("teacherName"));
                            responseDataModels.setCourseDuration(jsonClassInner.getString("courseDuration"));
                            responseDataModels.setBatchStarting(jsonClassInner.getString("batchStarting"));
                            responseDataModels.setBatchTiming(jsonClassInner.getString("batchTiming"));
                            // The server sends only the icon file name; it is prefixed here with
                            // the course image base to make a full image address.
                            String imageUrl = "https://media-storage.example/courses/"+jsonClassInner.getString("icon");
                            responseDataModels.setIcon(imageUrl);

                            ArrayList<SubjectsModel> subjectsModelArrayList = new ArrayList<>();
                            JSONArray jsonSubjects = jsonClassInner.getJSONArray("subjects");
                            for (int j = 0; j < jsonSubjects.length(); j++)
                            {
                                JSONObject jsonClassSubjects = jsonSubjects.getJSONObject(j);
                                SubjectsModel subjectsModel = new SubjectsModel();
                                subjectsModel.set_id(jsonClassSubjects.getString("_id"));
                                subjectsModel.setSubjectName(jsonClassSubjects.getString("subjectName"));
                                subjectsModelArrayList.add(subjectsModel);
                            }
                            responseDataModels.setSubjectsModelArrayList(subjectsModelArrayList);

                            ArrayList<VideosModel> videosModelArrayList = new ArrayList<>();
                            // The key is "Videos" with a capital V; a lower-case key would not
                            // match and would throw.
                            JSONArray jsonVideos = jsonClassInner.getJSONArray("Videos");
                            for (int j = 0; j < jsonVideos.length(); j++)
                            {
                                JSONObject jsonClassVideos = jsonVideos.getJSONObject(j);
                                VideosModel videosModel = new VideosModel();
                                // Each video also stores the id of its parent course, so a video
                                // model on its own can tell which course it belongs to.
                                videosModel.setCourse_id(jsonClassInner.getString("_id"));
                                videosModel.set_id(jsonClassVideos.getString("_id"));
                                videosModel.setDescription(jsonClassVideos.getString("description"));
                                videosModel.setTitle(jsonClassVideos.getString("title"));
                                videosModel.setVideoType(jsonClassVideos.getString("videoType"));
                                videosModel.setVideUrl(jsonClassVideos.getString("videUrl"));
                                videosModel.setVideoStatus(jsonClassVideos.getString("videoStatus"));
                                videosModelArrayList.add(videosModel);
                            }
                            responseDataModels.setVideosModelArrayList(videosModelArrayList);

                            ArrayList<CoursesModel> coursesModelArrayList = new ArrayList<>();
                            // "coursePdf" must be present, even if empty; an empty array gives the
                            // course an empty PDF list.
                            JSONArray jsonCoursePdf = jsonClassInner.getJSONArray("coursePdf");
                            for (int j = 0; j < jsonCoursePdf.length(); j++)
                            {
                                JSONObject jsonClassCourse = jsonCoursePdf.getJSONObject(j);
                                CoursesModel coursesModel = new CoursesModel();
                                coursesModel.set_id(jsonClassCourse.getString("_id"));
                                coursesModel.setTitle(jsonClassCourse.getString("title"));
                                coursesModel.setPdfUrl(jsonClassCourse.getString("pdfUrl"));
                                coursesModelArrayList.add(coursesModel);
                            }
                            responseDataModels.setCoursesModelArrayList(coursesModelArrayList);

                            responseDataModel.add(responseDataModels);
                        }
                        // An empty "data" array sets no adapter, so whatever list was shown before
                        // stays on screen.
                        if (responseDataModel.size() > 0)
                        {
                            recycler_view_classess.setAdapter(new AdpCourses(responseDataModel, getActivity()));

                            Log.d("BTAG", "List Size "+responseDataModel.size());
                            // get(0) is reached only inside the size check, so these debug lines
                            // cannot index an empty list.
                            Log.d("BTAG", "sub Size "+responseDataModel.get(0).getSubjectsModelArrayList().size());
                            Log.d("BTAG", "vid Size "+responseDataModel.get(0).getVideosModelArrayList().size());
                            Log.d("BTAG", "course Size "+responseDataModel.get(0).getCoursesModelArrayList().size());
                        }

                        llLoading.setVisibility(View.GONE);
                    } else {
                        llLoading.setVisibility(View.GONE);
                        // The fragment may be detached by the time a response arrives; with no
                        // activity the toast is skipped.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure hides the panel and, if still attached, shows the
                // same retry toast as a false "success".
                llLoading.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            // Sends "platform: Mobile" and the session's stored "mobile" value as Authorization;
            // the session is read each time headers are built, so they reflect it at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                HashMap<String, String> userDetails = session.getUserDetails();
                headers.put("Authorization", userDetails.get("mobile"));
                return headers;
            }
        };
        // The request goes onto the shared application queue; the callbacks above are what update
        // the list and panel.
        AppController.getInstance().addRequestInQueue(jsonObjReq);
    }

    /**
     * Same parsing shape as getVideosPDFS but from the fixed Utility.MyCourses address, shown with
     * AdpMyCourses. Each course must also carry a "createdBy" object with id, date, name and role.
     * The admission, assignment and course status fields are not read here.
     */
    public void getMyCourses() {
        final HashMap<String, String> params = new HashMap<>();
        // Logs the params map, which is always empty at this point.
        Log.d("TAG", "Login details ====>" + params);
        final CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, Utility.MyCourses,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response ====>" + response);
                try {
                    if (response.getBoolean("success")) {

                        ArrayList<ResponseDataModel> responseDataModel = new ArrayList<>();

                        JSONArray jsonClass = response.getJSONArray("data");
                        for (int i = 0; i < jsonClass.length(); i++) {
                            JSONObject jsonClassInner = jsonClass.getJSONObject(i);
                            ResponseDataModel responseDataModels = new ResponseDataModel();
                            // "createdBy" must be a JSON object; if it is missing or not an
                            // object, getJSONObject throws and the whole response is dropped.
                            JSONObject jsoncreatedBy = jsonClassInner.getJSONObject("createdBy");
                            CreatedByAppModel createdByAppModel = new CreatedByAppModel();
                            createdByAppModel.setId(jsoncreatedBy.getString("id"));
                            createdByAppModel.setDate(jsoncreatedBy.getString("date"));
                            createdByAppModel.setName(jsoncreatedBy.getString("name"));
                            createdByAppModel.setRole(jsoncreatedBy.getString("role"));
                            responseDataModels.setCreatedByModel(createdByAppModel);
                            responseDataModels.set_id(jsonClassInner.getString("_id"));
                            responseDataModels.setCourseName(jsonClassInner.getString("courseName"));
                            responseDataModels.setFee(jsonClassInner.getString("fee"));
                            responseDataModels.setAmount(jsonClassInner.getInt("amount"));
                            responseDataModels.setPlatform(jsonClassInner.getString("platform"));
                            responseDataModels.setTeacherName(jsonClassInner.getString("teacherName"));
                            responseDataModels.setCourseDuration(jsonClassInner.getString("courseDuration"));
                            responseDataModels.setBatchStarting(jsonClassInner.getString("batchStarting"));
                            responseDataModels.setBatchTiming(jsonClassInner.getString("batchTiming"));
                            String imageUrl = "https://media-storage.example/courses/"+jsonClassInner.getString("icon");
                            responseDataModels.setIcon(imageUrl);

                            ArrayList<SubjectsModel> subjectsModelArrayList = new ArrayList<>();
                            JSONArray jsonSubjects = jsonClassInner.getJSONArray("subjects");
                            for (int j = 0; j < jsonSubjects.length(); j++)
                            {
                                JSONObject jsonClassSubjects = jsonSubjects.getJSONObject(j);
                                SubjectsModel subjectsModel = new SubjectsModel();
                                subjectsModel.set_id(jsonClassSubjects.getString("_id"));
                                subjectsModel.setSubjectName(jsonClassSubjects.getString("subjectName"));
                                subjectsModelArrayList.add(subjectsModel);
                            }
                            responseDataModels.setSubjectsModelArrayList(subjectsModelArrayList);

                            ArrayList<VideosModel> videosModelArrayList = new ArrayList<>();
                            JSONArray jsonVideos = jsonClassInner.getJSONArray("Videos");
                            for (int j = 0; j < jsonVideos.length(); j++)
                            {
                                JSONObject jsonClassVideos = jsonVideos.getJSONObject(j);
                                VideosModel videosModel = new VideosModel();
                                // As in the catalogue loader, each video keeps its parent course
                                // id.
                                videosModel.setCourse_id(jsonClassInner.getString("_id"));
                                videosModel.set_id(jsonClassVideos.getString("_id"));
                                videosModel.setDescription(jsonClassVideos.getString("description"));
                                videosModel.setTitle(jsonClassVideos.getString("title"));
                                videosModel.setVideoType(jsonClassVideos.getString("videoType"));
                                videosModel.setVideUrl(jsonClassVideos.getString("videUrl"));
                                videosModel.setVideoStatus(jsonClassVideos.getString("videoStatus"));
                                videosModelArrayList.add(videosModel);
                            }
                            responseDataModels.setVideosModelArrayList(videosModelArrayList);

                            ArrayList<CoursesModel> coursesModelArrayList = new ArrayList<>();
                            JSONArray jsonCoursePdf = jsonClassInner.getJSONArray("coursePdf");
                            for (int j = 0; j < jsonCoursePdf.length(); j++)
                            {
                                JSONObject jsonClassCourse = jsonCoursePdf.getJSONObject(j);
                                CoursesModel coursesModel = new CoursesModel();
                                coursesModel.set_id(jsonClassCourse.getString("_id"));
                                coursesModel.setTitle(jsonClassCourse.getString("title"));
                                coursesModel.setPdfUrl(jsonClassCourse.getString("pdfUrl"));
                                coursesModelArrayList.add(coursesModel);
                            }
                            responseDataModels.setCoursesModelArrayList(coursesModelArrayList);

                            responseDataModel.add(responseDataModels);
                        }
                        // With no courses the adapter is left unchanged, so an earlier list
                        // remains visible.
                        if (responseDataModel.size() > 0)
                        {
                            recycler_view_classess.setAdapter(new AdpMyCourses(responseDataModel, getActivity()));

                            Log.d("BTAG", "List Size "+responseDataModel.size());
                            Log.d("BTAG", "sub Size "+responseDataModel.get(0).getSubjectsModelArrayList().size());
                            Log.d("BTAG", "vid Size "+responseDataModel.get(0).getVideosModelArrayList().size());
                            Log.d("BTAG", "course Size "+responseDataModel.get(0).getCoursesModelArrayList().size());
                        }

                        llLoading.setVisibility(View.GONE);
                    } else {
                        llLoading.setVisibility(View.GONE);
                        // Guards against a detached fragment before building the toast.
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llLoading.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                HashMap<String, String> userDetails = session.getUserDetails();
                headers.put("Authorization", userDetails.get("mobile"));
                return headers;
            }
        };
        AppController.getInstance().addRequestInQueue(jsonObjReq);
    }

    /**
     * Fetches Utility.POSTS and turns each "data" item into a flat PostDataModel with title,
     * description, link and icon, with no nested lists. The result is shown through AdpPosts. The
     * same success and error handling as the course loaders applies.
     */
    public void getPosts() {
        final HashMap<String, String> params = new HashMap<>();
        Log.d("TAG", "Login details ====>" + params);
        final CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, Utility.POSTS,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response ====>" + response);
                try {
                    if (response.getBoolean("success")) {

                        ArrayList<PostDataModel> responseDataModel = new ArrayList<>();

                        JSONArray jsonClass = response.getJSONArray("data");
                        for (int i = 0; i < jsonClass.length(); i++) {
                            JSONObject jsonClassInner = jsonClass.getJSONObject(i);
                            PostDataModel responseDataModels = new PostDataModel();

                            responseDataModels.setTitle(jsonClassInner.getString("title"));
                            responseDataModels.setDescription(jsonClassInner.getString("description"));
                            responseDataModels.setUrl(jsonClassInner.getString("url"));

                            // Icon file names for posts get the posts image base rather than the
                            // courses one.
                            String imageUrl = "https://media-storage.example/posts/"+jsonClassInner.getString("icon");

                            responseDataModels.setIcon(imageUrl);
                            responseDataModel.add(responseDataModels);
                        }
                        // An empty posts array leaves any earlier adapter in place.
                        if (responseDataModel.size() > 0)
                        {
                            recycler_view_classess.setAdapter(new AdpPosts(responseDataModel, getActivity()));
                        }

                        llLoading.setVisibility(View.GONE);
                    } else {
                        llLoading.setVisibility(View.GONE);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A missing key in any post abandons the whole response, and nothing is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llLoading.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                HashMap<String, String> userDetails = session.getUserDetails();
                headers.put("Authorization", userDetails.get("mobile"));
                return headers;
            }
        };
        AppController.getInstance().addRequestInQueue(jsonObjReq);
    }

    /**
     * Loads P.Sat e-books from Utility.PSATS into the responseDataModelArrayList field. Each item
     * keeps its assignment flag, fee, id, numeric amount, title, e-book link and a full icon
     * address. On a non-empty result it shows the recycler and installs an AdpPSats whose "pay"
     * action starts the payment flow for that item's id.
     */
    public void getPPSAT() {
        final HashMap<String, String> params = new HashMap<>();
        // Looks the recycler up again from viewRoot, so viewRoot must already hold the inflated
        // layout.
        recycler_view_classess = viewRoot.findViewById(R.id.recycler_view_classess);
        Log.d("TAG", "Login details ====>" + params);
        final CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, Utility.PSATS,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response ====>" + response);
                try {
                    if (response.getBoolean("success")) {
                        // A fresh list on each successful response, so repeated loads never pile
                        // up duplicates.
                        responseDataModelArrayList = new ArrayList<>();
                        JSONArray jsonClass = response.getJSONArray("data");
                        for (int i = 0; i < jsonClass.length(); i++) {
                            JSONObject jsonClassInner = jsonClass.getJSONObject(i);
                            PSATAppModel psatAppModel = new PSATAppModel();
                            psatAppModel.setAssignNotassign(jsonClassInner.getString("assignNotassign"));
                            psatAppModel.setFee(jsonClassInner.getString("fee"));
                            psatAppModel.set_id(jsonClassInner.getString("_id"));
                            psatAppModel.setAmount(jsonClassInner.getInt("amount"));
                            psatAppModel.setTitle(jsonClassInner.getString("title"));
                            psatAppModel.setEbookUrl(jsonClassInner.getString("ebookUrl"));
                            // E-book icons are prefixed with their own image base, distinct from
                            // the course and post ones.
                            String imageUrl = "https://media-storage.example/ebook/"+jsonClassInner.getString("icon");
                            psatAppModel.setIcon(imageUrl);
                            responseDataModelArrayList.add(psatAppModel);
                        }
                        if (responseDataModelArrayList.size() > 0)
                        {
                            // The recycler is made visible only when there is at least one item.
                            recycler_view_classess.setVisibility(View.VISIBLE);
                            // The listener receives the tapped item, its position, an action
                            // string and the row's button. Only "pay" does anything, and the
                            // button is passed on so a successful payment can hide it.
                            adpPSats = new AdpPSats(responseDataModelArrayList, getActivity(), new AdpPSats.OnClickListener() {
                                @Override
                                public void OnItemClick(PSATAppModel responseDataModel, int position, String Action, Button payNow) {
                                    if (Action.equals("pay"))
                                    {
                                        getChecksum(responseDataModel.get_id(), payNow);
                                    }
                                }
                            });
                            recycler_view_classess.setAdapter(adpPSats);
                        }

                        llLoading.setVisibility(View.GONE);
                    } else {
                        llLoading.setVisibility(View.GONE);
                        if (getActivity() == null) return;
                        Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                llLoading.setVisibility(View.GONE);
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                HashMap<String, String> userDetails = session.getUserDetails();
                headers.put("Authorization", userDetails.get("mobile"));
                return headers;
            }
        };
        // Queued from onCreateView, so the response can arrive before or after onResume.
        AppController.getInstance().addRequestInQueue(jsonObjReq);
    }

    /**
     * Shows a spinner, then requests payment parameters for one item from Utility.CHKSUMPSAT +
     * courseId + "?token=" + the session's mobile value. For example, an id "x1" yields CHKSUMPSAT
     * + "x1?token=" + mobile. On "success" it copies nine gateway fields from "data" into a map,
     * dismisses the spinner and hands the map to onStartTransaction. On a false flag or a network
     * error it dismisses the spinner and shows a retry toast.
     */
    public void getChecksum(String courseId, Button payNow) {
        // Not cancellable, so the user cannot close the spinner; only the callbacks below dismiss
        // it.
        KProgressHUD dialog = KProgressHUD.create(getActivity())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("Please wait")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .show();
        final HashMap<String, String> params = new HashMap<>();
        // Besides the URL token, the same mobile value also goes out as the Authorization header
        // below.
        final CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET, Utility.CHKSUMPSAT+ courseId+"?token="+session.getUserDetails().get("mobile"),
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response ====>" + response);
                try {
                    if (response.getBoolean("success")) {

                        // The keys keep the exact upper-case names the gateway order expects, and
                        // all nine must be present in "data", or getString throws.
                        Map<String, String> paramMap = new HashMap<String, String>();

                        paramMap.put("ORDER_ID", response.getJSONObject("data").getString("ORDER_ID"));

                        paramMap.put("MID", response.getJSONObject("data").getString("MID"));

                        paramMap.put("CUST_ID", response.getJSONObject("data").getString("CUST_ID"));

                        paramMap.put("CHANNEL_ID", response.getJSONObject("data").getString("CHANNEL_ID"));

                        paramMap.put("INDUSTRY_TYPE_ID", response.getJSONObject("data").getString("INDUSTRY_TYPE_ID"));

                        paramMap.put("WEBSITE", response.getJSONObject("data").getString("WEBSITE"));

                        paramMap.put("TXN_AMOUNT", response.getJSONObject("data").getString("TXN_AMOUNT"));


                        // The checksum comes from the server response, not from the device; it is
                        // passed through unchanged with the other eight fields.
                        paramMap.put("CHECKSUMHASH",response.getJSONObject("data").getString("CHECKSUMHASH"));

                        paramMap.put("CALLBACK_URL", response.getJSONObject("data").getString("CALLBACK_URL"));

                        // The spinner is dismissed before the payment screen opens, so it does not
                        // sit over the gateway UI.
                        dialog.dismiss();
                        onStartTransaction(paramMap, payNow);
                    }
                    else
                    {
                        dialog.dismiss();
                        Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure ends the attempt here, and no payment screen is
                // opened.
                dialog.dismiss();
                Toast.makeText(getActivity(), "Please Try Later", Toast.LENGTH_SHORT).show();
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                HashMap<String, String> userDetails = session.getUserDetails();
                headers.put("Authorization", userDetails.get("mobile"));
                return headers;
            }
        };
        AppController.getInstance().addRequestInQueue(jsonObjReq);
    }

    /**
     * Builds a PaytmOrder from the server-supplied parameters, initialises the production gateway
     * service with it and starts the transaction from the hosting activity. The callback sorts
     * outcomes. Only a "TXN_SUCCESS" status counts as paid: it hides the row's pay button and
     * forwards the gateway's response fields to checkoutCourseByMobile. Every other outcome only
     * logs and shows a toast.
     */
    public void onStartTransaction(final Map<String, String> paramMap, final Button payNow) {
        // Production service, so transactions started here are real payments rather than test
        // ones.
        PaytmPGService Service = PaytmPGService.getProductionService();
        // Logs the full order map, including the checksum, under the "LOG" tag.
        Log.d("LOG", "Payment paramMap  " + paramMap.toString());
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order, null);
        Service.startPaymentTransaction(getActivity(), true,
                true, new PaytmPaymentTransactionCallback() {
                    /*Call Backs*/
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Log.d("LOG", "Payment Transaction inErrorMessage "
                                + inErrorMessage);
                        Toast.makeText(getActivity(), "  "
                                + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("PAYTAG", "inResponse = " + inResponse);
                        Log.d("PAYTAG", "inResponseStatus = " + inResponse.getString("STATUS"));
                        // Any status other than "TXN_SUCCESS", such as a failure or pending value,
                        // falls into the "Payment Failed" branch.
                        if (inResponse.getString("STATUS").equals("TXN_SUCCESS"))
                        {
                            try {
                                Toast.makeText(getActivity(), "Payment Done Successfully", Toast.LENGTH_SHORT).show();
                                // Copies fourteen response fields into a JSON body; a field absent
                                // from the bundle yields null, and org.json's put with a null
                                // value leaves that key out.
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
                                // The button is hidden as soon as the gateway reports success,
                                // before and regardless of the checkout call's outcome, which
                                // keeps that row from starting a second payment.
                                payNow.setVisibility(View.GONE);
                                // The gateway result is forwarded to the server so it can record
                                // the purchase for this user.
                                checkoutCourseByMobile(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // No retry is offered; the pay button stays visible, so the user can
                            // tap it again to start a new attempt.
                            Toast.makeText(getActivity(), "Payment Failed", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        // Without a network the gateway reports here; the button stays visible for
                        // another try.
                        Log.d("LOG", "Payment Transaction networkNotAvailable");
                        Toast.makeText(getActivity(), " Network not available ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Log.d("LOG", " Payment Transaction clientAuthenticationFailed inErrorMessage " + inErrorMessage);
                        // The gateway's own message is appended to the toast text.
                        Toast.makeText(getActivity(), " clientAuthenticationFailed " + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        Log.d("LOG", "Payment Transaction onErrorLoadingWebPage inErrorMessage " + inErrorMessage);
                        // The failing page address and error code are ignored; only the message is
                        // logged and shown.
                        Toast.makeText(getActivity(), "  " + inErrorMessage, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        Log.d("LOG", " Payment onBackPressedCancelTransaction cancel ");
                        Toast.makeText(getActivity(), " Transaction Cancelled ", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        // This logs the same text as the back-press cancel callback, so the log
                        // does not tell the two cancel paths apart.
                        Log.d("LOG", " Payment onBackPressedCancelTransaction cancel ");
                        Toast.makeText(getActivity(), " Transaction Cancelled ", Toast.LENGTH_LONG).show();
                    }

                });
    }

    /**
     * POSTs the gateway response JSON as the request body to Utility.checkoutCourseByMobilePSAT.
     * It uses a plain JsonObjectRequest rather than CustomRequest, with the same platform and
     * Authorization headers. The reply is only logged and its "success" flag read, and the error
     * listener is empty, so neither outcome changes the UI or the hidden pay button.
     */
    public void checkoutCourseByMobile(JSONObject jsonObject) {
        JsonObjectRequest jsonReq = new JsonObjectRequest(Request.Method.POST,
                Utility.checkoutCourseByMobilePSAT, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("TAG", "response ====>" + response);
                try {
                    // The flag is read but nothing branches on it; a reply without "success" just
                    // prints a JSONException.
                    response.getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }

        )
        {
            // Same header pair as every other request, read from the session at send time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("platform", "Mobile");
                HashMap<String, String> userDetails = session.getUserDetails();
                headers.put("Authorization", userDetails.get("mobile"));
                return headers;
            }
        };
        // Sent on the shared application queue like the list requests.
        AppController.getInstance().addRequestInQueue(jsonReq);
    }
}
