/*
 * Builds the NS-2 option settings as labelled Tcl blocks in a fixed order: node count, the
 * activity and mobility file paths, start and stop times, and floor bounds.
 */
package sumo.exporter.ns2

/**
 * Config file generator.
 *
 */

import sumo.exporter._

class ConfigWriter(sumo: Sumo, activityFileName: String, mobilityFileName: String)
    extends TclPrinter {

  def blocks = ConfigWriter.blocks(sumo, activityFileName, mobilityFileName)
}

object ConfigWriter {
  def numberOfNode(n: Int) = "set opt(nn) " + n

  /**
   * Sets the path relative to opt(config-path). For example, file("af", "activity.tcl") sets
   * opt(af) to the config path and then appends /activity.tcl.
   */
  def file(varName: String, fileName: String) =
    "set opt(" + varName + ") $opt(config-path)\n" +
      "append opt(" + varName + ") /" + fileName

  def startStop(begin: Float, end: Float) =
    "set opt(start) " + begin + "\n" +
    "set opt(stop) " + end

  /**
   * The upper bounds go to opt(x) and opt(y), and the lower bounds go to min-x and min-y.
   */
  def floorSize(floor: Bound) =
    "set opt(x) " + floor.xmax + "\n" +
    "set opt(y) " + floor.ymax + "\n" +
    "set opt(min-x) " + floor.xmin + "\n" +
    "set opt(min-y) " + floor.ymin

  def blocks(sumo: Sumo, activityFileName: String, mobilityFileName: String) =
    List(
      ("set number of nodes", numberOfNode(sumo.param.ids.length)),
      ("set activity file", file("af", activityFileName)),
      ("set mobility file", file("mf", mobilityFileName)),
      ("set start/stop time", startStop(sumo.param.beginTime, sumo.param.endTime)),
      ("set floor size", floorSize(sumo.param.netBound))
    )
}
