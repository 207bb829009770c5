/*
 * Checks the network and trace parsers on the example files: lane keys and shapes, the two network
 * boundaries, then the states read from the trace, the parameters derived from them, a time
 * window, and how a distance along a lane maps to a point. The parsed network and the raw state
 * XML are loaded once per test instance and shared by the tests that need them.
 */
package sumo.exporter

import org.junit.Test
import org.junit.Assert._
import scala.xml.XML

class ParserTest {
  val net = NetworkParser.convert(XML.load("example/hello.net.xml"))
  val netState = XML.load("example/hello.state")

  @Test def networkLanes() {
    assertEquals(Set(("e1", "e1_0"), ("e2", "e2_0")), net.lanes.keySet)
    assertEquals(List(Pos(100, 0), Pos(120, 0), Pos(120, 100)), net.lanes(("e2", "e2_0")).shape)
    assertEquals(Bound(Pos(0, 0), Pos(120, 100)), net.convBound)
    assertEquals(Bound(Pos(2.34f, 48.85f), Pos(2.3416f, 48.8509f)), net.origBound)
  }

  @Test def parseTrace() {
    val sumo = SumoParser.convert(netState, net)
    // The first Bound spans only the positions the cars reach (car1 starts at 5,0 and car0 ends at
    // 120,10), unlike convBound, which covers the whole network; the times run from 0 to 4.
    assertEquals(Parameter(Bound(Pos(5, 0), Pos(120, 10)), net.origBound, net.convBound,
      List("car0", "car1"), 0f, 4f), sumo.param)
    assertEquals(7, sumo.states.length)
    assertEquals(State(3f, "car0", Pos(120, 10), 20f), sumo.lastState("car0"))
  }

  @Test def timeWindow() {
    // The begin time is kept, the end time left out
    val sumo = SumoParser.convert(netState, net, 1f, 3f)
    assertEquals(List((1f, "car0"), (2f, "car1"), (2f, "car0")), sumo.states.map(s => (s.t, s.id)))
    // The end time becomes 2, the time of the last state kept, not the requested 3.
    assertEquals((1f, 2f), (sumo.param.beginTime, sumo.param.endTime))
  }

  @Test def lanePos() {
    val lane = Lane("e", "e_0", List(Pos(0, 0), Pos(10, 0), Pos(10, 20)))
    // The shape's segments are 10 and 20 long, so 15 falls 5 into the second segment, giving 10,5;
    // 50 is past the total of 30 and stops at the last point, and an empty shape gives the origin.
    assertEquals(Pos(4, 0), lane.pos(4))
    assertEquals(Pos(10, 5), lane.pos(15))
    assertEquals(Pos(10, 20), lane.pos(50))
    assertEquals(Pos(0, 0), Lane("e", "e_0", Nil).pos(3))
  }
}
