package com.fentenix.gdusampleapp.Model.Register;

import com.fentenix.gdusampleapp.Model.LoginResponse.ModelLoginResponse;

/**
 * The same answer as a sign-in: a status, a message and data with the account's id.
 */
public class ModelRegister extends ModelLoginResponse {
}
