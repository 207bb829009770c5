/*
 * Checks the three Tcl outputs written for the example trace (config, activity and mobility) and
 * the blank-line and comment layout that TclPrinter puts between blocks. Each printer is rendered
 * into a string through a StringWriter by out.
 */
package sumo.exporter.ns2

import org.junit.Test
import org.junit.Assert._
import java.io.StringWriter
import scala.xml.XML
import sumo.exporter._

class Ns2Test {
  def out(p: TclPrinter) = { val w = new StringWriter; p.write(w); w.toString }

  // The three parts as Ns2Writer writes them, on the example
  @Test def ns2Export() {
    val sumo = SumoParser.convert(XML.load("example/hello.state"),
      NetworkParser.convert(XML.load("example/hello.net.xml")))
    // Only the tail is compared: nn is the two cars, start and stop come from the trace's times 0
    // to 4, and the floor size is convBound, 120 by 100 from 0,0.
    assertTrue(out(new ConfigWriter(sumo, "activity.tcl", "mobility.tcl")).endsWith(
      "set opt(nn) 2\n\n# set activity file\nset opt(af) $opt(config-path)\nappend opt(af) /activity.tcl\n\n" +
      "# set mobility file\nset opt(mf) $opt(config-path)\nappend opt(mf) /mobility.tcl\n\n" +
      "# set start/stop time\nset opt(start) 0.0\nset opt(stop) 4.0\n\n" +
      "# set floor size\nset opt(x) 120.0\nset opt(y) 100.0\nset opt(min-x) 0.0\nset opt(min-y) 0.0\n"))
    // Each car starts at its first state's time and stops at its last, so car0 runs 0 to 3 and
    // car1 runs 2 to 4.
    assertEquals(
      "\n# start/stop node car0\n$ns_ at 0.0 \"$g(car0) start\"\t;# SUMO-ID: car0\n" +
      "$ns_ at 3.0 \"$g(car0) stop\"\t;# SUMO-ID: car0\n" +
      "\n# start/stop node car1\n$ns_ at 2.0 \"$g(car1) start\"\t;# SUMO-ID: car1\n" +
      "$ns_ at 4.0 \"$g(car1) stop\"\t;# SUMO-ID: car1\n", out(new ActivityWriter(sumo)))
    val mobility = out(new MobilityWriter(sumo))
    assertTrue(mobility.startsWith("$ns_ at 0.0 \"$g(car0) setdest 70.0 0.0 20.0\"\t;# SUMO-ID: car0\n"))
    assertTrue(mobility.contains("$ns_ at 3.0 \"$g(car0) setdest 120.0 10.0 20.0\"\t;# SUMO-ID: car0\n"))
    // There is one setdest line for each of the seven states the trace parses into.
    assertEquals(7, mobility.split("\n").count(_.contains("setdest")))
    // Initial positions come last, one block per car in id order, with Z always written as 0.
    assertTrue(mobility.endsWith(
      "\n# set initial pos of car0\n  $node_(car0) set X_ 70.0\n  $node_(car0) set Y_ 0.0\n  $node_(car0) set Z_ 0.0\n" +
      "\n# set initial pos of car1\n  $node_(car1) set X_ 5.0\n  $node_(car1) set Y_ 0.0\n  $node_(car1) set Z_ 0.0\n"))
  }

  @Test def blankLineOnlyBeforeCommentedOrMultiLineBlocks() {
    // A block with a comment gets a blank line and "# c" before it, and a multi-line block gets a
    // blank line; single-line blocks without a comment follow one another directly.
    val p = new TclPrinter { def blocks = List(("", "a"), ("", "b"), ("c", "d"), ("", "e\nf")) }
    assertEquals("a\nb\n\n# c\nd\n\ne\nf\n", out(p))
  }
}
