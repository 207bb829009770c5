package sumo.exporter.ns2

/**
 * Formats commands scheduled on $ns_ at a given time, tagging node actions with a SUMO id comment.
 */
object Ns2Util {
  def schedule(t: Float, code: String) = "$ns_ at " + t + code

  def scheduleNode(t: Float, id: String, sumoId: String, action: String): String = {
    schedule(t, " \"$g(" + id + ") " + action + "\"" + "\t;# SUMO-ID: " + sumoId)
  }
}
