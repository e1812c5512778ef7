/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * register, profile/*, twin/*.
 */
package com.norrenex.stub;

class ProfileRoutes {
    ProfileRoutes(StubBackend backend) {
    }
}
