package com.fentenix.gdusampleapp.Model.ForgotPassword;

import com.fentenix.gdusampleapp.Model.LoginResponse.ModelLoginResponse;

/**
 * The same answer as a sign-in: a status, a message and data with the account's id.
 */
public class ModelForgotPassword extends ModelLoginResponse {
}
