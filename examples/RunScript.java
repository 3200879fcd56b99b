/*
 * Parses the script file named by the first argument into a program function, runs it in a new
 * program context bound to the process's standard output and error, and prints what it returns
 * after "=> ".
 */
import com.pelmerio.script.DSEnvironment;
import com.pelmerio.script.context.ProgramRuntimeContext;
import com.pelmerio.script.node.control.ASTFunction;
import com.pelmerio.script.parser.ScriptParser;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * Runs the script file named on the command line, as a host does, and prints the value it returns:
 * java -cp target/classes examples/RunScript.java examples/fibonacci.ds
 */
public class RunScript {
	public static void main(String[] args) throws Exception {
		DSEnvironment env = new DSEnvironment();
		ASTFunction program;
		try(Reader reader = new FileReader(args[0])) {
			program = new ScriptParser(reader).Program();
		}
		// With a null program library, only the environment's library resolves names.
		ProgramRuntimeContext ctx = new ProgramRuntimeContext(env, null, new PrintWriter(System.out), new PrintWriter(System.err));
		Object value = ctx.execute(program);
		System.out.println("=> " + value);
	}
}
