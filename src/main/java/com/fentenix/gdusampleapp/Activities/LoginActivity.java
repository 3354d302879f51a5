/*
 * Signs a user in either with email and password or through Facebook, and on success stores the
 * returned user data through SplashActivity's database and opens HomeActivity. onCreate binds the
 * views and creates the Facebook CallbackManager and a non-cancellable spinner before it attaches
 * click listeners, because the handlers use those fields. The Facebook path chains three
 * asynchronous steps: the SDK login, a Graph "me" request, and a Retrofit login call with the
 * returned id and name. The spinner shown on click is dismissed at whichever step ends that chain.
 * onActivityResult forwards activity results to callbackManager, and this is how the SDK login
 * result reaches its callback. The remaining links open RegisterActivity and
 * ForgotPasswordActivity.
 */
package com.fentenix.gdusampleapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fentenix.gdusampleapp.Model.LoginResponse.ModelLoginResponse;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Arrays;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    /**
     * Created in initializations and fed by onActivityResult; the FacebookCallback registered on
     * it only runs once a login result has been forwarded here.
     */
    public CallbackManager callbackManager;
    TextView forgotPasswordText,signupText;
    EditText emailText,passwordText;
    /**
     * One spinner shared by both login paths; because setCancellable(false) stops the user from
     * closing it, every end of a request path has to call dismiss itself.
     */
    KProgressHUD hud;
    ImageButton fbBtn,signinBtn;
    Button submitButton;
    TextView zipCodeText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initializations();
        onClickListeners();
    }

    /**
     * Attaches the four click handlers; initializations must have bound every view field first, or
     * these calls would be made on null.
     */
    private void onClickListeners(){
        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hud.show();
                // Clearing the current session first makes the next line start a new login with
                // the listed read permissions.
                LoginManager.getInstance().logOut();
                //Set scopes to get permission from the user
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile","email"));
                //Register a callback for the login result
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Uses the access token from this login to request the user's own profile;
                        // the fields to return are set after the callback is built, before the
                        // request is sent.
                        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    // getString throws if "id" or "name" is absent from the Graph
                                    // result, and the outer catch then only dismisses the spinner;
                                    // the third login argument is an empty string on this path.
                                    Call<ModelLoginResponse> call = RetrofitClient.service.login(object.getString("id"),
                                                                                                            object.getString("name") ,  "");
                                    call.enqueue(new Callback<ModelLoginResponse>() {
                                        @Override
                                        public void onResponse(Call<ModelLoginResponse> call, Response<ModelLoginResponse> response) {
                                            try {
                                                // A "fail" status carries a server message that is
                                                // shown as a toast, and the user stays on this
                                                // screen.
                                                if (response.body().getStatus().equals("fail")) {
                                                    hud.dismiss();
                                                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                // A missing body or any error while storing the data
                                                // drops into the catch, which shows the generic
                                                // server error.
                                                SplashActivity.mDatabase.insertUserData(response.body().getData());
                                                Intent i=new Intent(LoginActivity.this,HomeActivity.class);
                                                startActivity(i);
                                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                                // Unlike the normal sign-in path, this path does not
                                                // call finish, so the login screen stays on the back
                                                // stack.
                                                hud.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                hud.dismiss();
                                                Toast.makeText(LoginActivity.this, "Error communicating with server", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<ModelLoginResponse> call, Throwable t) {
                                            hud.dismiss();
                                            Toast.makeText(LoginActivity.this, "Error communicating with server", Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    hud.dismiss();
                                }

                            }
                        });

                        // The me request returns only the fields named here; onCompleted reads id
                        // and name from them.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        // Runs asynchronously, and onCompleted continues the chain once the Graph
                        // response arrives.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling the Facebook dialog ends the chain here, so the spinner is
                        // closed without any message.
                        hud.dismiss();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        // A Facebook login error also ends the chain silently, apart from
                        // dismissing the spinner.
                        hud.dismiss();
                    }
                });
            }
        });

        signupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoginActivity.this,RegisterActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(LoginActivity.this,ForgotPasswordActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        });

        signinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation shows its own toast, so an invalid form returns without any request
                // and without showing the spinner.
                if(validate()){
                    hud.show();
                    Call<ModelLoginResponse> call = RetrofitClient.service.loginNormal(emailText.getText().toString(),passwordText.getText().toString());
                    call.enqueue(new Callback<ModelLoginResponse>() {
                        @Override
                        public void onResponse(Call<ModelLoginResponse> call, Response<ModelLoginResponse> response) {
                            try {
                                // The spinner is dismissed before the body is read, so it is gone
                                // even when reading the body throws.
                                hud.dismiss();
                                if(response.body().getStatus().equals("fail"))
                                    Toast.makeText(LoginActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                else {
                                    SplashActivity.mDatabase.insertUserData(response.body().getData());
                                    Intent i=new Intent(LoginActivity.this,HomeActivity.class);
                                    startActivity(i);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                                    // finish removes the login screen, so pressing back from
                                    // HomeActivity does not return here.
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelLoginResponse> call, Throwable t) {
                            // A network failure only hides the spinner; no message is shown on
                            // this path.
                            hud.dismiss();
                        }
                    });
                }
            }
        });
    }


    /**
     * && short-circuits, so the password is checked only after the email passes, and each attempt
     * shows at most one toast.
     */
    private boolean validate(){
        return validateEmail()
                && validatePassword()
                ;
    }
    private boolean validateEmail(){
        boolean valid=false;
        if(!isValidEmail(emailText.getText().toString()))
            Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
        else
            valid=true;
        return valid;
    }
    private static boolean isValidEmail(String Email){
        if (TextUtils.isEmpty(Email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(Email).matches();
        }
    }
    private boolean validatePassword(){
        boolean valid=false;
        // Only the exact empty string is rejected, so a password made of spaces passes.
        if(passwordText.getText().toString().equals(""))
            Toast.makeText(this, "Enter password", Toast.LENGTH_SHORT).show();
        else
            valid=true;
        return valid;
    }
    private void initializations(){
        fbBtn=findViewById(R.id.fb_btn);
        forgotPasswordText =findViewById(R.id.forgot_password_text);
        signupText =findViewById(R.id.signup_text);
        emailText=findViewById(R.id.email_text);
        passwordText=findViewById(R.id.password_text);
        signinBtn = findViewById(R.id.sign_in_btn);

        // The SDK is initialized before the CallbackManager is created and before the click
        // handler uses LoginManager.
        FacebookSdk.sdkInitialize(this);
        callbackManager = CallbackManager.Factory.create();
        hud = KProgressHUD.create(this)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }
    /**
     * The Facebook login screen returns its result here, and forwarding it to callbackManager
     * delivers it to the FacebookCallback registered on click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
