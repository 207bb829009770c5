/*
 * Turns a traffic state XML of timesteps, edges, lanes and vehicles into a flat list of
 * per-vehicle States. Each vehicle is placed by looking up its lane in the network and turning its
 * offset along that lane into a Pos. param then derives the bounding box of all positions, the
 * distinct ids and the time range from that list, and convert wraps both into a Sumo.
 */
package sumo.exporter

import scala.xml.Elem
import scala.xml.NodeSeq

case class Parameter(
  sceneBound: Bound,
  origBound: Bound,
  netBound: Bound,
  ids: List[String],
  beginTime:Float,
  endTime:Float
);

case class State(t: Float, id: String, pos: Pos, speed: Float);

case class Sumo(val param: Parameter, val states: List[State]) {
    def statesById = states.groupBy( _.id );
    def statesByT = states.groupBy( _.t );
    /**
     * statesById(nodeId) throws for an unknown id; on equal times the later list entry wins.
     */
    def firstState(nodeId: String) = statesById(nodeId).reduceLeft((a,b) => if (a.t < b.t) a else b)
    def lastState(nodeId: String) = statesById(nodeId).reduceLeft((a,b) => if (a.t > b.t) a else b)
}

object SumoParser {

  /**
   * reduceLeft and min throw on an empty state list, so a filter that keeps no vehicles fails
   * here; positions (1,5) and (3,2) give scene (1,2) to (3,5).
   */
  def param(net: sumo.exporter.Network, nodesStates: List[State]) = {
    val pos = nodesStates map { _.pos }
    val ids = (nodesStates map { _.id }).distinct
    val ts = nodesStates map { _.t }
    val minPos = pos.reduceLeft((a,b) => {
      Pos(a.x min b.x, a.y min b.y)
    })
    val maxPos = pos.reduceLeft((a,b) => {
      Pos(a.x max b.x, a.y max b.y)
    })
    val scene = Bound(minPos,maxPos)
    Parameter(scene,net.origBound,net.convBound,ids,ts.min,ts.max)
  }

  def stateMaker(net: sumo.exporter.Network, t: NodeSeq, eID: NodeSeq, lID: NodeSeq, v: NodeSeq) = {
    val vId = (v \ "@id").toString
    val speed = (v \ "@speed").toString.toFloat
    val posOnLane = (v \ "@pos").toString.toFloat
    val lane = net.lanes(((eID.toString, lID.toString)))
    val pos = lane.pos(posOnLane)
    State(t.toString.toFloat, vId, pos, speed);
  }

  // a negative endTime leaves the interval open at the end
  def inTimeInterval(t:Float, beginTime:Float, endTime:Float) =
    // With begin 0 and end 10, t=0 is kept and t=10 dropped.
    t>=beginTime && (endTime<0f || t<endTime)

  def convertToStates(netState: Elem, net: sumo.exporter.Network, beginTime:Float, endTime:Float) = {
    (netState \\ "timestep").filter(s=>inTimeInterval((s \ "@time").toString.toFloat, beginTime, endTime)).map {
      s =>
      (s \\ "edge").map {
        e =>
          (e \\ "lane").map {
            l =>
              (l \\ "vehicle").map {
                v =>
                  stateMaker(net, s \ "@time", e \ "@id", l \ "@id", v)
              }
          }
      }
    }.flatten.flatten.flatten.toList;
  }

  def convert(netState: Elem, net: sumo.exporter.Network, beginTime:Float, endTime:Float) = {
    val s = convertToStates(netState, net, beginTime, endTime);
    val p = param(net,s)
    Sumo(p, s);
  }

  /**
   * Begin 0 and end -1 keep every timestep at or after zero.
   */
  def convert(netState: Elem, net: sumo.exporter.Network) : Sumo = convert(netState, net, 0f, -1f)

  def main(argv: Array[String]) = {
    println(convert(xml.XML.load("hello.state"),NetworkParser.convert(xml.XML.load("hello.net.xml"))));
  }

}
