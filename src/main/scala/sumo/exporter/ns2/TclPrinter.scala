package sumo.exporter.ns2

import sumo.exporter.SumoWriter
import java.io.{PrintWriter, Writer}

trait TclPrinter extends SumoWriter {
  def printBlock(p: PrintWriter, comm: String, code: String) {
    // A blank line comes before any block that is labelled or spans several lines, so single-line
    // unlabelled blocks stay packed together.
    if (!comm.isEmpty || code.count(c => c == '\n') > 0) p.println
    if (!comm.isEmpty)
      p.println("# " + comm)
    p.println(code)
    p.flush
  }

  def blocks: List[(String, String)]

  def write(w: PrintWriter) {
    for (b <- blocks)
      printBlock(w, b._1, b._2)
  }

  def write(w: Writer) {
    write(new PrintWriter(w))
  }
}
