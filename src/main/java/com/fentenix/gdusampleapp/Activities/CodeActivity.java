/*
 * Collects a code sent by the server and submits it in one of two modes, chosen by the "caller"
 * intent extra. When caller is "RegisterActivity", the password field is hidden, the button is
 * moved up under the code field, and the code goes to the activation endpoint. Any other caller,
 * such as ForgotPasswordActivity, sends the new password and the code to the password-change
 * endpoint. A non-cancellable progress HUD covers each request and is dismissed in every callback
 * branch. A response without "fail" status finishes the activity.
 */
package com.fentenix.gdusampleapp.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fentenix.gdusampleapp.Model.Register.ModelRegister;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CodeActivity extends AppCompatActivity {
    ImageButton applyCode;
    EditText codeText,passwordText;
    KProgressHUD hud;
    /**
     * Both are filled from intent extras in onCreate. caller is read again on every click, so it
     * controls both the layout and which endpoint is called.
     */
    String userID,caller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        // Views and the HUD must be assigned before the listener is attached, because
        // onClickListeners dereferences applyCode.
        initializations();
        onClickListeners();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            userID = bundle.getString("userID");
            caller = bundle.getString("caller");
        }
        // Requires a "caller" extra. Any value other than exactly "RegisterActivity" leaves the
        // password field visible and selects password-change mode.
        if(caller.equals("RegisterActivity"))
        {
            passwordText.setVisibility(View.GONE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // With the password field gone, the button is resized to 280x50 dp and anchored below
            // the code field. For example, at 480 dpi the height is 480*50/160 = 150 px.
            int height     = dpToPixels(50,displayMetrics);
            int width      = dpToPixels(280,displayMetrics);
            // Set layout parameters
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.BELOW,R.id.code_text);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // These margins are raw pixels, not converted through dpToPixels.
            params.setMargins(0,20,0,0);
            applyCode.setLayoutParams(params);

        }
    }
    /**
     * Multiplies before dividing so integer division loses as little as possible, but the result
     * is still truncated. For example, 420 dpi and 50 dp give 21000/160 = 131.25, which becomes
     * 131 px. DENSITY_DEFAULT is the 160 dpi baseline.
     */
    public static int dpToPixels(int dp,DisplayMetrics displayMetrics){
        return (displayMetrics.densityDpi * dp) / DisplayMetrics.DENSITY_DEFAULT;
    }
    private void onClickListeners() {
        applyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(caller.equals("RegisterActivity"))
                {
                    if(validateCode())
                    {
                        hud.show();
                        // The code is sent exactly as typed, without trimming, together with the
                        // user id from the extras.
                        Call<ModelRegister> call = RetrofitClient.service.activation(userID, codeText.getText().toString());
                        call.enqueue(new Callback<ModelRegister>() {
                            @Override
                            public void onResponse(Call<ModelRegister> call, Response<ModelRegister> response) {
                                try
                                {
                                    // Retrofit's body() is null for a non-2xx response. The
                                    // resulting exception lands in the catch below, which shows
                                    // the generic failure toast.
                                    if (response.body().getStatus().equals("fail"))
                                    {
                                        hud.dismiss();
                                        Toast.makeText(CodeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    } else
                                        {
                                        hud.dismiss();
                                        Toast.makeText(CodeActivity.this, "Account activated! You can login now", Toast.LENGTH_SHORT).show();
                                        // Closes this screen and returns to whichever activity
                                        // started it.
                                        finish();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    hud.dismiss();
                                    Toast.makeText(CodeActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<ModelRegister> call, Throwable t) {
                                hud.dismiss();
                                Toast.makeText(CodeActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                else
                {
                    if(validateCode())
                    {
                        hud.show();
                        // validateCode checks only the code field, so the password text is sent as
                        // entered, even when empty.
                        Call<ModelRegister> call = RetrofitClient.service.changePassword(userID, passwordText.getText().toString(),codeText.getText().toString());
                        call.enqueue(new Callback<ModelRegister>() {
                            @Override
                            public void onResponse(Call<ModelRegister> call, Response<ModelRegister> response) {
                                try
                                {
                                    // Dismissing before reading the body means the catch branch
                                    // needs no dismiss of its own.
                                    hud.dismiss();
                                    if (response.body().getStatus().equals("fail"))
                                    {
                                        Toast.makeText(CodeActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                        {
                                        Toast.makeText(CodeActivity.this, "Password Changed, You can login now!", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    Toast.makeText(CodeActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                                }
                            }
                            @Override
                            public void onFailure(Call<ModelRegister> call, Throwable t) {
                                hud.dismiss();
                                Toast.makeText(CodeActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Rejects only an exactly empty string, so a code made of spaces passes. Shows a toast when it
     * returns false.
     */
    private boolean validateCode() {
        boolean valid = true;
        String code = codeText.getText().toString();
        if (code.equals("")) {
            Toast.makeText(CodeActivity.this, "Invalid code", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }

    private void initializations() {
        codeText = findViewById(R.id.code_text);
        passwordText = findViewById(R.id.password_text);
        applyCode = findViewById(R.id.apply_code);
        // Non-cancellable, so the user cannot close the spinner while a request is pending; the
        // callbacks are what dismiss it.
        hud = KProgressHUD.create(CodeActivity.this)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }
}
