/*
 * Has no fields, so Gson drops any data the account-exists answer carries.
 */
package com.dalmeto.bfflogin.api.bean;

public class CheckAccountResult {
}
