/*
 * For each node id, emits a labelled Tcl block that starts the node at its first state's time and
 * stops it at its last state's time.
 */
package sumo.exporter.ns2

/**
 * Activity file generator.
 *
 */

import sumo.exporter._

import Ns2Util._

class ActivityWriter(sumo: Sumo) extends TclPrinter {
  def blocks = ActivityWriter.blocks(sumo)
}

object ActivityWriter {
  def startStopNode(tStart: Float, tStop: Float, id: String, sumoId: String) =
    scheduleNode(tStart, id, sumoId, "start") + "\n" +
    scheduleNode(tStop, id, sumoId, "stop")

  def blocks(sumo: Sumo): List[(String, String)] =
    // Blocks follow the order of sumo.param.ids.
    for (id <- sumo.param.ids)
      yield ("start/stop node " + id,
        startStopNode(sumo.firstState(id).t, sumo.lastState(id).t, id, id))
}
