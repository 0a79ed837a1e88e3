/*
 * Checks that a Worker runs the nested Task's static methods by class and method name, and through
 * handles from resolveCall, returning object, int, double and long results intact. runMain must
 * come first, since the mainArgs check reads what main stored.
 */
package tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.Arrays;

import org.junit.Test;

import com.calreto.cheerpj.Worker;

public class WorkerTest
{
	/** What the worker runs. */
	public static class Task
	{
		/**
		 * Written by main and read back by a later call, so volatile keeps the write visible
		 * across threads.
		 */
		static volatile String mainArgs;
		static volatile String mainThread;

		public static void main(String[] args) { mainArgs = Arrays.toString(args); mainThread = Thread.currentThread().getName(); }
		public static String thread() { return Thread.currentThread().getName(); }
		public static String join(String a, Integer b) { return a + b; }
		public static int add(int a, int b) { return a + b; }
		public static double half(double d) { return d / 2; }
		/**
		 * Using long makes 3 times 1000000000 give 3000000000, beyond the int range.
		 */
		public static long big(long n) { return n * 1000000000L; }
		public static String mainArgs() { return mainArgs; }
	}

	static final String TASK = Task.class.getName();

	@Test
	public void methodsRunInTheWorkerByNameAndByResolvedMethod()
	{
		Worker worker = new Worker();
		worker.runMain(TASK, "main", "a", "b");
		assertEquals("[a, b]", worker.call(TASK, "mainArgs"));
		// thread returns the name of the thread it ran on, so a different name shows the call left
		// the test thread.
		assertNotEquals(Thread.currentThread().getName(), worker.call(TASK, "thread"));
		assertEquals("x1", worker.call(TASK, "join", "x", 1));
		assertEquals(5, worker.callI(TASK, "add", 2, 3));
		assertEquals(1.25, worker.callD(TASK, "half", 2.5), 0);
		assertEquals(3000000000L, worker.callL(TASK, "big", 3L));

		Object add = worker.resolveCall(TASK, "add", new String[] { "int", "int" });
		assertEquals(9, worker.callI(add, 4, 5));
		assertEquals(9, worker.call(add, 4, 5));
		assertEquals(0.5, worker.callD(worker.resolveCall(TASK, "half", new String[] { "double" }), 1.0), 0);
		assertEquals(2000000000L, worker.callL(worker.resolveCall(TASK, "big", new String[] { "long" }), 2L));
	}
}
