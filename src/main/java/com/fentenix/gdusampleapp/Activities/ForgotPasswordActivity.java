/*
 * Starts a password reset from an email address. The address is checked locally, then sent to the
 * forgot-password endpoint. If the server's status is not "fail", CodeActivity opens with the
 * returned user id and a caller of "ForgotPasswordActivity", which puts it in password-change
 * mode. This screen then finishes itself. Any server or parsing failure shows a toast and leaves
 * the user here to retry.
 */
package com.fentenix.gdusampleapp.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fentenix.gdusampleapp.Model.ForgotPassword.ModelForgotPassword;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {
    KProgressHUD hud;
    ImageButton resetBtn;
    EditText emailText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initializations();
        onClickListeners();
    }

    private void onClickListeners() {
        resetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(validateEmail())
                {
                    // Shown only after local validation passes. Every branch of both callbacks
                    // dismisses it.
                    hud.show();
                    Call<ModelForgotPassword> call = RetrofitClient.service.forgotPassword(emailText.getText().toString());
                    call.enqueue(new Callback<ModelForgotPassword>() {
                        @Override
                        public void onResponse(Call<ModelForgotPassword> call, Response<ModelForgotPassword> response) {
                         try
                         {
                                 // Only the exact string "fail" counts as failure, so any other
                                 // status takes the success path. A null body on a non-2xx
                                 // response throws into the catch.
                                 if( response.body().getStatus().equals("fail")){
                                    hud.dismiss();
                                    Toast.makeText(ForgotPasswordActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    hud.dismiss();
                                    Intent i = new Intent(ForgotPasswordActivity.this, CodeActivity.class);
                                    // If the response lacks data, the exception is caught and the
                                    // generic failure toast is shown instead of navigating.
                                    i.putExtra("userID",response.body().getData().getId());
                                    // Any value other than "RegisterActivity" makes CodeActivity
                                    // keep its password field and call the password-change
                                    // endpoint.
                                    i.putExtra("caller","ForgotPasswordActivity");
                                    startActivity(i);
                                    overridePendingTransition(R.anim.slide_in_down,R.anim.slide_out_down);
                                    // Finishing removes this screen, so pressing back from
                                    // CodeActivity does not return to the email form.
                                    finish();
                                }
                         }catch (Exception e){
                             e.printStackTrace();
                             hud.dismiss();
                             Toast.makeText(ForgotPasswordActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                         }
                        }
                        @Override
                        public void onFailure(Call<ModelForgotPassword> call, Throwable t) {
                            hud.dismiss();
                            Toast.makeText(ForgotPasswordActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }
    private boolean validateEmail() {
        boolean valid = true;
        String email = emailText.getText().toString();
        if (!isValidEmail(email)) {
            Toast.makeText(ForgotPasswordActivity.this, "Invalid email", Toast.LENGTH_SHORT).show();
            valid = false;
        }
        return valid;
    }
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    private void initializations() {
        resetBtn = findViewById(R.id.reset_btn);
        emailText = findViewById(R.id.email_text);
        hud = KProgressHUD.create(ForgotPasswordActivity.this)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }
}
