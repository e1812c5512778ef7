/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * counselor/*, personality card, missions/analyze|verify, auth/twin-ready.
 */
package com.norrenex.stub;

class CounselorRoutes {
    CounselorRoutes(StubBackend backend) {
    }
}
