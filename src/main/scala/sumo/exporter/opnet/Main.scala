/*
 * Command-line entry point that exports SUMO vehicle traces. It turns the argument list into an
 * option map, fills missing options with defaults derived from the network name, and parses the
 * network and dump XML into a Sumo value. It then writes one topology file plus one trajectory
 * file per vehicle id under scenarios/<name>. Control runs from main(Array) through processArgs
 * and main(Map), then down the three writeProject overloads: file names, then opened files, then
 * writers.
 */
package sumo.exporter.opnet

import sumo.exporter._

import java.io.FileWriter
import java.io.File
import java.io.Writer
import scala.xml._

object Main {

  /**-----------------------------------------------------------------------**/
  /** Parse arguments :                                                       **/
  /** Create the Hash Table that contains arguments.                          **/
  def processArgs(args: List[String]) :Map[String, String]= args match {
    // Each flag consumes the token after it as its value, and the rest of the list is handled
    // recursively. Because the map from the recursive call is added last, a repeated flag keeps
    // its later value. An unknown token, or a flag with no value after it, matches no case and
    // throws a MatchError.
    case ("-N"|"--name")::name::rest         => Map("name" -> name) ++ processArgs(rest)
    case ("-s"|"--step-length")::val_ ::rest  => Map("step-length" -> val_) ++ processArgs(rest)
    case ("-d"|"--net-stat-dump")::val_ ::rest=> Map("net-stat-dump" -> val_) ++ processArgs(rest)
    case ("-n"|"--net-file")::val_ ::rest     => Map("net-file" -> val_) ++ processArgs(rest)
    case ("-a"|"--opnet-node-attr")::val_ ::rest => Map("opnet-node-attr" -> val_) ++ processArgs(rest)
    case ("-i"|"--include-file")::val_ ::rest => Map("include-file" -> val_) ++ processArgs(rest)
    case ("-b"|"--begin")::val_ ::rest        => Map("begin" -> val_) ++ processArgs(rest)
    case ("-e"|"--end")::val_ ::rest          => Map("end" -> val_) ++ processArgs(rest)
    // Help takes no value, so only the flag itself is consumed.
    case ("-h"|"--help")::rest               => Map("help" -> "") ++ processArgs(rest)
    case Nil                                 => Map.empty
  }
  /**-----------------------------------------------------------------------**/

  def help = """
Trace Exporter for SUMO

Export node position trace for various network simulator

trace-exporter [OPTIONS]

 Example :
  trace-exporter -N vanet -n vanet.net.xml -d vanet.dump.xml -a node.xml


 Input Options :
  -d, --net-stat-dump FILE             Network states sumo file 
                                         (default : <name>.dump.xml)
  -n, --net-file FILE                  Road network description file 
                                         (default : <name>.net.xml)
  -a, --opnet-node-attr FILE           Attributs descriptions for opnet node 
                                         see XML export in Opnet 
                                         (default : <name>.node.xml)
  -i, --include-file                   Inclusion XML object file
 Time Options :
  -b, --begin                          Begin time simulation
  -e, --end                            End time simulation
  -s, --step-length	FLOAT              Defines the step duration 
                                         (default : 1.0)

 Others options :
  -N, --name STRING                    Network name (default : vanet)

  -h, --help Show this help
  """

  def writeProject(name: String, sumo: Sumo, stepLength: Float, nodeScheme: Elem, 
                   includeObj: Elem, topoWriter: Writer, trajsWriter: List[(String, Writer)]) {

      // The node model comes from the scheme's model attribute, and every attr element at any
      // depth is passed along. The children of the include element, not the element itself, become
      // the included objects.
      new TopologyWriter(sumo, name, (nodeScheme \ "@model").toString, nodeScheme \\ "attr", 
                        NodeSeq.seqToNodeSeq(includeObj.child)) write topoWriter

      // For each vehicle/id(s)
      trajsWriter map { case (id, w) => 
        System.err.println("    ===== Write trajectory  " + id + " =====")
        new TrajectoryWriter(sumo, id, stepLength, true) write w
      }
  }


  /**
   * Opens one writer per id, named <name>.<id>.trj, plus <name>.topo.xml in dir. It closes them
   * only after every file has been written.
   */
  def writeProject(name: String, dir: File, sumo: Sumo, 
                   step: Float, nodeScheme: Elem, includeObj: Elem) {

      // Generates trajs (one for each vehicle)
      val trajs = sumo.param.ids.map { id =>
                    (id, new FileWriter(new File(dir, name + "." + id + ".trj"))) }

      // Writes the topology file
      val topo = new FileWriter(new File(dir, name + ".topo.xml"))
      writeProject(name, sumo, step, nodeScheme, includeObj, topo, trajs)

      // Close all
      topo.close
      trajs.map(_._2.close)
  }

  def writeProject(name: String, begin: Float, end: Float, step: Float, 
                   netFileName: String, netStatFileName: String, nodeFileName: String, 
                   includeFileName: String) {

    // The files go in scenarios/<name> relative to the working directory. The parent directory is
    // created first because mkdir does not create missing parents, and the result is ignored when
    // the directory already exists.
    val sdir = new File("scenarios")
    val dir = new File(sdir, name)

    sdir.mkdir
    dir.mkdir

    // Parses mobility trace
    val sumo = SumoParser.convert(XML.load(netStatFileName), NetworkParser.convert(XML.load(netFileName)), begin, end)

    // An empty include file name produces a bare include element with no children, so no extra
    // objects are written to the topology.
    writeProject(name, dir, sumo, step, XML.loadFile(nodeFileName), 
                 if (includeFileName.isEmpty) { new Elem(null, "include", Null, TopScope) /* Empty node */ }
                 else XML.loadFile(includeFileName))
  }

  def main(args: Map[String, String]) {

    if (args.contains("help")) {
      println(help)
    } else {

      // With name vanet and no other flags, the input files default to vanet.net.xml,
      // vanet.dump.xml and vanet.node.xml, with begin 0.0, end -1.0 and step 1.0. Float parsing
      // accepts the trailing f in these default strings.
      val name = args.getOrElse("name", "vanet")

      writeProject(name,
                   args.getOrElse("begin", "0.0f").toFloat,
                   args.getOrElse("end", "-1.0f").toFloat,
                   args.getOrElse("step-length", "1.0f").toFloat,
                   args.getOrElse("net-file", name + ".net.xml"),
                   args.getOrElse("net-stat-dump", name + ".dump.xml"),
                   args.getOrElse("opnet-node-attr", name + ".node.xml"),
                   args.getOrElse("include-file", ""))
    }
  }    

  def main(args: Array[String]){ main(processArgs(args.toList)) }

}
