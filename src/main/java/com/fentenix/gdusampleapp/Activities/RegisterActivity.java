/*
 * Collects a username, password and email, checks them locally, and sends them to the server's
 * register call under a non-cancellable spinner. On success it opens CodeActivity with the new
 * user's id and a caller tag, then finishes itself. A "fail" status shows the server's message
 * instead. onCreate must run initializations before onClickListeners, because the handlers use the
 * view fields it binds.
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

import com.fentenix.gdusampleapp.Model.Register.ModelRegister;
import com.fentenix.gdusampleapp.R;
import com.fentenix.gdusampleapp.RetrofitHandler.RetrofitClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    ImageButton signupBtn;
    EditText passwordText,emailText,usernameText;
    KProgressHUD hud;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initializations();
        onClickListeners();
    }

    private void onClickListeners(){
        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failing check shows its own toast, and the else branch then adds a generic
                // "Invalid inputs" toast.
                if(validate()){
                    hud.show();
                    Call<ModelRegister> call = RetrofitClient.service.register(emailText.getText().toString(),passwordText.getText().toString(),usernameText.getText().toString());
                    call.enqueue(new Callback<ModelRegister>() {
                        @Override
                        public void onResponse(Call<ModelRegister> call, Response<ModelRegister> response) {
                            try {
                                // The spinner is dismissed first, so it closes even if the body
                                // reads below throw.
                                hud.dismiss();
                                // The status is lower-cased first, so "FAIL" or "Fail" also counts
                                // as failure.
                                if(response.body().getStatus().toLowerCase().equals("fail"))
                                    Toast.makeText(RegisterActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                else {
                                    Intent i = new Intent(RegisterActivity.this, CodeActivity.class);
                                    // CodeActivity receives the id returned by the server and a
                                    // caller extra naming this screen.
                                    i.putExtra("userID",response.body().getData().getId());
                                    i.putExtra("caller","RegisterActivity");
                                    startActivity(i);
                                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                                    // finish removes the registration screen, so pressing back
                                    // from CodeActivity skips it.
                                    finish();
                                }
                            } catch (Exception e) {
                                // A null body or null data makes the reads above throw and leads
                                // here, where the same message as a network failure is shown.
                                e.printStackTrace();
                                Toast.makeText(RegisterActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ModelRegister> call, Throwable t) {
                            hud.dismiss();
                            Toast.makeText(RegisterActivity.this, "Failure to communicate with server", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(RegisterActivity.this, "Invalid inputs", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * The checks run as username, then password, then email, and stop at the first failure.
     */
    private boolean validate(){
        return validateUsername()
                &&validatePassword()
                &&validateEmail();
    }
    private boolean validateEmail(){
        boolean valid=false;
        if(!isValidEmail(emailText.getText().toString()))
            Toast.makeText(this, "Invalid email", Toast.LENGTH_SHORT).show();
        else
            valid=true;
        return valid;
    }
    /**
     * Empty text is rejected before Android's EMAIL_ADDRESS pattern is matched against the whole
     * string.
     */
    private static boolean isValidEmail(String Email){
        if (TextUtils.isEmpty(Email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(Email).matches();
        }
    }
    private boolean validatePassword(){
        boolean valid=false;
        // Only the exact empty string is rejected; the username check works the same way.
        if(passwordText.getText().toString().equals(""))
            Toast.makeText(this, "Invalid Password", Toast.LENGTH_SHORT).show();
        else
            valid=true;
        return valid;
    }
    private boolean validateUsername(){
        boolean valid=false;
        if(usernameText.getText().toString().equals(""))
            Toast.makeText(this, "Invalid Name", Toast.LENGTH_SHORT).show();
        else
            valid=true;
        return valid;
    }

    private void initializations(){
        usernameText=findViewById(R.id.username_text);
        passwordText=findViewById(R.id.password_text);
        emailText=findViewById(R.id.email_text);
        signupBtn=findViewById(R.id.sign_up_btn);

        // The spinner cannot be closed by the user, so only the response callbacks remove it.
        hud = KProgressHUD.create(this)
                .setCancellable(false)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
    }
}
