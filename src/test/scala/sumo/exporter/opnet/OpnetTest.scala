/*
 * Runs the OPNET exporter end to end through Main.main on the example files and reads back what it
 * writes: the topology XML and one trajectory file per car. It also checks a time window with a
 * shorter step, TrajectoryWriter used alone in fixed mode, and how command-line options are parsed
 * into a map.
 */
package sumo.exporter.opnet

import org.junit.Test
import org.junit.Assert._
import java.io.StringWriter
import javax.xml.parsers.SAXParserFactory
import scala.io.Source
import scala.xml.{Node, XML}
import sumo.exporter.{NetworkParser, SumoParser}

class OpnetTest {
	val example = List("-n", "example/hello.net.xml", "-d", "example/hello.state", "-a", "example/hello.node.xml")

	// trace-exporter as a user starts it; it writes under scenarios/, which git ignores
	def export(name: String, options: String*) = {
		// Extra options go after the example files and the scenario name, so they are added to
		// those settings.
		Main.main((example ++ Array("-N", name) ++ options).toArray)
		val factory = SAXParserFactory.newInstance()
		// With external DTD loading turned off, the topology file parses without fetching any DTD
		// it declares.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
		XML.withSAXParser(factory.newSAXParser()).loadFile("scenarios/" + name + "/" + name + ".topo.xml")
	}

	def lines(name: String, id: String) = Source.fromFile("scenarios/" + name + "/" + name + "." + id + ".trj").getLines.toList

	/**
	 * Maps each attr child's name to its value; toMap keeps the last value if a name repeats.
	 */
	def attrs(n: Node) = (n \ "attr").map(a => (a \@ "name") -> (a \@ "value")).toMap

	@Test def traceExporter() {
		val topo = export("hello")
		// Nodes come in id order, each placed at its car's first position and pointing to its
		// trajectory file, named scenario.car.
		val nodes = (topo \\ "node").map(n => (n \@ "name", n \@ "model", attrs(n)("x position"), attrs(n)("y position"), attrs(n)("trajectory")))
		assertEquals(List(("car0", "wlan_station", "70.0", "0.0", "hello.car0"), ("car1", "wlan_station", "5.0", "0.0", "hello.car1")), nodes)
		assertEquals("11 Mbps", attrs((topo \\ "node").head)("Wireless LAN Parameters.Data Rate (bps)"))
		val map = attrs((topo \ "annotation").head)
		// The map's edges are origBound: north and south are ymax and ymin, east and west are xmax
		// and xmin.
		assertEquals(List("48.8509", "48.85", "2.3416", "2.34", "hello"),
			List("northern latitude", "southern latitude", "eastern longitude", "western longitude", "image name").map(map))
		// relative to the first position, y flipped; at 4.0 car0 has no state and keeps its last position
		assertEquals(List("5", "locale: C", "0h0m1.000000s", "Meters", "relative",
			"0.000000,0.000000,0.000000 #t=0.000000", "20.000000,0.000000,0.000000 #t=1.000000",
			"40.000000,0.000000,0.000000 #t=2.000000", "50.000000,-10.000000,0.000000 #t=3.000000",
			"50.000000,-10.000000,0.000000 #t=4.000000"), lines("hello", "car0"))
		// A trajectory file has 5 header lines, the first giving the point count, so car1 also has
		// 5 points, 0 to 4, although its first state is at 2.
		assertEquals(10, lines("hello", "car1").length)
	}

	@Test def timeWindow() {
		val topo = export("window", "-b", "1", "-e", "3", "-s", "0.5")
		// Positions are taken at the begin time 1: car0 is at 90, and car1, with no state yet,
		// stands at its first position 5.
		assertEquals(List("90.0", "5.0"), (topo \\ "node").map(n => attrs(n)("x position")))
		assertEquals(List("3", "locale: C", "0h0m0.500000s"), lines("window", "car0").take(3))
		// As with car0, car1's file has 3 points after the 5 header lines.
		assertEquals(8, lines("window", "car1").length)
	}

	// TrajectoryWriter alone, fixed: before its first state, car1 stands at its first position
	@Test def fixedTrajectory() {
		val sumo = SumoParser.convert(XML.load("example/hello.state"), NetworkParser.convert(XML.load("example/hello.net.xml")))
		val w = new StringWriter
		// Passing false writes "fixed" where the end-to-end run wrote "relative", and the
		// coordinates stay absolute instead of being shifted to start at zero.
		new TrajectoryWriter(sumo, "car1", 1f, false).write(w)
		assertEquals(List("fixed", "5.000000,0.000000,0.000000 #t=0.000000", "5.000000,0.000000,0.000000 #t=1.000000"),
			w.toString.split("\n").toList.slice(4, 7))
	}

	/**
	 * Short and long names map to the same long key, a later repeat wins (-N a is replaced by
	 * --name b), and a flag with no value maps to "".
	 */
	@Test def processArgs() {
		assertEquals(Map("name" -> "b", "net-file" -> "n", "step-length" -> "2", "help" -> ""),
			Main.processArgs(List("-N", "a", "--net-file", "n", "-h", "--step-length", "2", "--name", "b")))
	}

	/**
	 * An option with no match throws a MatchError instead of being skipped.
	 */
	@Test(expected = classOf[MatchError]) def unknownOption() {
		Main.processArgs(List("-N", "a", "-x"))
	}
}
