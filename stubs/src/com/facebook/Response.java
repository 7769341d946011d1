// Stand-in for the Facebook SDK's Response: the answer a request's callback gets beside its user.
package com.facebook;

public class Response {
}
