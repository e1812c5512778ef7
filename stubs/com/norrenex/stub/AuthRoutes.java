/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * auth/*, users/delete, referral/*.
 */
package com.norrenex.stub;

class AuthRoutes {
    AuthRoutes(StubBackend backend) {
    }
}
