/*
 * Reads a network XML document into lanes keyed by edge and lane id, plus its original and
 * converted boundaries, and locates points along a lane's polyline by distance. convert collects
 * lane elements nested in edge elements, splits each shape attribute into positions and keys the
 * lanes in a map; main loads the file named by the first argument and prints each lane.
 */
package sumo.exporter
import scala.xml.XML
import scala.xml.NodeSeq.seqToNodeSeq
import scala.xml.Elem
import scala.xml.NodeSeq
import javax.xml.parsers.SAXParserFactory

case class Lane(eId: String, lId: String, shape: List[Pos]) {

  // Point at distance l along the polyline; past the end the last point is returned
  def pos(shape: List[Pos], l: Float): Pos = {
    shape match {
      case a :: b :: rest =>
        val d = a.cartDist(b)
        val m = l - d
        // Example: a=(0,0), b=(3,4) gives d=5; l=2 yields (1.2,1.6), while l=7 moves on to the
        // segment starting at b with 2 left.
        if (m < 0)
          Pos(a.x + (b.x - a.x) / d * l, a.y + (b.y - a.y) / d * l)
        else
          pos(b :: rest, m)
      case a :: Nil => a
      case Nil => Pos(0.0f, 0.0f)
    }
  }

  def pos(l: Float): Pos = pos(shape, l)

}

case class Network(lanes: Map[(String, String), Lane], origBound: Bound, convBound: Bound)

object NetworkParser {

  def shapeList(sh: NodeSeq): List[Pos] = (sh.toString.split(" ").map(s => Pos.fromString(s)).toList)

  def convertToLanes(net: Elem): List[Lane] = {
    (for (
      e <- (net \\ "edge");
      l <- (e \\ "lane")
    ) yield (Lane((e \ "@id").toString, (l \ "@id").toString, shapeList((l \ "@shape")))))
      .toList
  }

  def lanesToMapLane(l: List[Lane]): Map[(String, String), Lane] = {
    // Lanes sharing an edge and lane id collapse into one entry, the later one kept.
    Map() ++ (for (e <- l) yield ((e.eId, e.lId), e))
  }

  def convert(net: Elem) = {
    Network(
      lanesToMapLane(convertToLanes(net)),
      Bound.fromString((net \\ "location" \ "@origBoundary").toString),
      Bound.fromString((net \\ "location" \ "@convBoundary").toString))
  }

  def main(argv: Array[String]) {
    // parser that does not resolve external entities or DTDs
    val factory = SAXParserFactory.newInstance()
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    convert(XML.withSAXParser(factory.newSAXParser()).load(argv(0))).lanes.foreach(l => println(l))
  }

}
