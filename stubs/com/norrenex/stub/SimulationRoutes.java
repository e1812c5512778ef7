/*
 * Part of the plain stand-in for the NorreNex backend (see StubBackend): the endpoints for
 * destiny-simulation/*, verification/*, lifestyle/*.
 */
package com.norrenex.stub;

class SimulationRoutes {
    SimulationRoutes(StubBackend backend) {
    }
}
