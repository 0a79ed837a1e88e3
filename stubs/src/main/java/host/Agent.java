/*
 * Stand-in for the page's JavaScript host, which can't be had outside a browser: a java agent that
 * binds every native method of the library to a static method of the same name in <Owner>Natives,
 * and sets the system properties that the runtime sets for a hosted program.
 */
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import jdk.internal.org.objectweb.asm.ClassReader;
import jdk.internal.org.objectweb.asm.ClassVisitor;
import jdk.internal.org.objectweb.asm.ClassWriter;
import jdk.internal.org.objectweb.asm.MethodVisitor;
import jdk.internal.org.objectweb.asm.Opcodes;
import jdk.internal.org.objectweb.asm.commons.GeneratorAdapter;

public class Agent
{
	public static void premain(String args, Instrumentation inst)
	{
		System.setProperty("awt.toolkit", "com.calreto.cheerpj.CheerpJToolkit");
		System.setProperty("java.awt.graphicsenv", "com.calreto.cheerpj.CheerpJGraphicsEnvironment");
		System.setProperty("sun.font.fontmanager", "com.calreto.cheerpj.CheerpJ3FontManager");
		System.setProperty("java.awt.headless", "false");
		System.setProperty("java.protocol.handler.pkgs", "com.calreto.handlers");
		System.setProperty("java.awt.printerjob", "com.calreto.print.WebPrinterJob");
		System.setProperty("javax.accessibility.assistive_technologies", "");
		inst.addTransformer(new ClassFileTransformer() {
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
					ProtectionDomain domain, byte[] bytes) {
				if (name == null || name.endsWith("Natives")
						|| !(name.startsWith("com/calreto/") || name.startsWith("netscape/javascript/")))
					return null;
				try {
					return bindNatives(name, bytes);
				} catch (Throwable t) {
					t.printStackTrace();
					return null;
				}
			}
		});
	}

	/**
	 * Gives each native method a body that calls <Owner>Natives.name, with the owner first for an
	 * instance method. Answers null when the class has no native method.
	 */
	static byte[] bindNatives(final String owner, byte[] bytes)
	{
		ClassReader reader = new ClassReader(bytes);
		ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
		final boolean[] bound = { false };
		reader.accept(new ClassVisitor(Opcodes.ASM5, writer) {
			@Override
			public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
				if ((access & Opcodes.ACC_NATIVE) == 0)
					return super.visitMethod(access, name, desc, signature, exceptions);
				bound[0] = true;
				access &= ~Opcodes.ACC_NATIVE;
				GeneratorAdapter body = new GeneratorAdapter(super.visitMethod(access, name, desc, signature, exceptions), access, name, desc);
				body.visitCode();
				String target = desc;
				if ((access & Opcodes.ACC_STATIC) == 0) {
					body.loadThis();
					target = "(L" + owner + ";" + desc.substring(1);
				}
				body.loadArgs();
				body.visitMethodInsn(Opcodes.INVOKESTATIC, owner + "Natives", name, target, false);
				body.returnValue();
				body.endMethod();
				return null;
			}
		}, 0);
		return bound[0] ? writer.toByteArray() : null;
	}
}
