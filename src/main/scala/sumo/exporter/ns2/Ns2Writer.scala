package sumo.exporter.ns2

import scala.xml._
import java.io.PrintWriter

import sumo.exporter._

object Ns2Writer {
  /**
   * Loads hello.state and hello.net.xml from the working directory and combines them into one Sumo
   * model. It then prints the config, activity and mobility scripts to standard output, each under
   * its own heading line.
   */
  def main(argv: Array[String]) = {
    val sumo = SumoParser.convert(
      XML.load("hello.state"),
      NetworkParser.convert(XML.load("hello.net.xml")))

    val pw = new PrintWriter(System.out)

    pw.println("#Configuration")
    new ConfigWriter(sumo, "activity.tcl", "mobility.tcl").write(pw)

    pw.println
    pw.println("== activity.tcl ==")
    pw.println("#Activity description")
    new ActivityWriter(sumo).write(pw)

    pw.println
    pw.println("== mobility.tcl ==")
    pw.println("#Mobility description")
    new MobilityWriter(sumo).write(pw)
  }
}
