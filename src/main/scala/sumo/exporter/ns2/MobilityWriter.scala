/*
 * Writes the NS-2 mobility script: first an unlabelled setdest command for every recorded state,
 * then a labelled block per node that sets X_ and Y_ from its first state's position and sets Z_
 * to zero.
 */
package sumo.exporter.ns2

/**
 * Mobility file generator for NS-2.
 *
 */

import sumo.exporter._

import Ns2Util._

class MobilityWriter(sumo: Sumo) extends TclPrinter {
  def blocks = MobilityWriter.blocks(sumo)
}

object MobilityWriter {
  def setNode(id: String, param: String, value: String) =
    "$node_(" + id + ") " + "set " + param + " " + value

  def initialPos(id: String, pos: Pos) =
    "  " + setNode(id, "X_", pos.x.toString) + "\n" +
    "  " + setNode(id, "Y_", pos.y.toString) + "\n" +
    "  " + setNode(id, "Z_", "0.0")

  def destNode(t: Float, id: String, pos: Pos, speed: Float) =
    scheduleNode(t, id, id, "setdest " + pos.x + " " + pos.y + " " + speed)

  /**
   * The setdest entries have an empty label and a single line each, so TclPrinter prints them with
   * no blank lines between them.
   */
  def blocks(sumo: Sumo): List[(String, String)] =
    (for (s <- sumo.states) yield
      ("", destNode(s.t, s.id, s.pos, s.speed))) ++
    (for (id <- sumo.param.ids) yield
      ("set initial pos of " + id, initialPos(id, sumo.firstState(id).pos)))
}
