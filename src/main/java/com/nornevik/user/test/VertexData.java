/*
 * Copies vertex positions, and optionally texture coordinates and normals, into direct
 * native-order float buffers and uploads each to its own GL array buffer. The create overloads
 * chain downward: the normals form calls the texture-coordinate form, which calls the
 * positions-only form, so positions upload first and set the draw length. The set methods refill
 * existing buffers, and draw feeds positions and texture coordinates to a shader's named
 * attributes.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VertexData {
	public float[] verticesArray;
	public float[] uvsArrays;
	public float[] normalsArray;
	private FloatBuffer vertices = null;
	private FloatBuffer texCoord = null;
	private FloatBuffer normals = null;
	/**
	 * One-element arrays holding GL buffer names; delete treats a null array as a buffer that was
	 * never generated.
	 */
	private int[] bufferUV;
	private int[] bufferNormal;
	private int[] bufferVertex;

	private int length;

	private final int mBytesPerFloat = 4;

	/**
	 * Creates no GL objects; createVertexBuffer or a create call must come before delete,
	 * setVertices or a draw, since they all read bufferVertex.
	 */
	VertexData() {
	}

	VertexData(float[] vertices) {
		create(vertices);
	}

	VertexData(float[] vertices, float[] uvs) {
		create(vertices, uvs);

	}

	VertexData(float[] vertices, float[] uvs, int usage) {
		create(vertices, uvs, usage);

	}

	VertexData(float[] vertices, float[] uvs, float[] normals) {
		create(vertices, uvs, normals);
	}

	void create(float[] vertices, float[] uvs, float[] normals) {
		create(vertices, uvs, normals, GL20.GL_STATIC_DRAW);
	}

	void create(float[] vertices, float[] uvs, float[] normals, int usage) {
		normalsArray = normals;
		create(vertices, uvs, usage);
		this.normals = ByteBuffer.allocateDirect(normals.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.normals.put(normals)).position(0);
		bufferNormal = new int[1];
		bufferNormal[0] = Gdx.gl.glGenBuffer();
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferNormal[0]);

		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, normals.length * mBytesPerFloat, this.normals, usage);

	}

	void create(float[] vertices) {
		create(vertices, GL20.GL_STATIC_DRAW);
	}

	void create(float[] vertices, int usage) {
		verticesArray = vertices;
		length = vertices.length;
		// After put moves the position to the end, it is reset to 0 so glBufferData reads from the
		// first float.
		this.vertices = ByteBuffer.allocateDirect(vertices.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.vertices.put(vertices)).position(0);
		bufferVertex = new int[1];
		bufferVertex[0] = Gdx.gl.glGenBuffer();
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);

		// Size is in bytes: 9 floats (one triangle) give 9 * 4 = 36. glBufferData fills whichever
		// buffer is bound to GL_ARRAY_BUFFER, so the bind must come first.
		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, length * mBytesPerFloat, this.vertices, usage);
	}

	/**
	 * Generates a name with no data so setUvs can fill it later.
	 */
	void createUVBuffer() {
		bufferUV = new int[1];
		bufferUV[0] = Gdx.gl.glGenBuffer();

	}

	void createVertexBuffer() {
		bufferVertex = new int[1];
		bufferVertex[0] = Gdx.gl.glGenBuffer();

	}

	void create(float[] vertices, float[] uvs) {
		create(vertices, uvs, GL20.GL_STATIC_DRAW);
	}

	void create(float[] vertices, float[] uvs, int usage) {
		create(vertices, usage);
		uvsArrays = uvs;

		this.texCoord = ByteBuffer.allocateDirect(uvs.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.texCoord.put(uvs)).position(0);
		bufferUV = new int[1];
		bufferUV[0] = Gdx.gl.glGenBuffer();
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferUV[0]);

		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, uvsArrays.length * mBytesPerFloat, this.texCoord, usage);

	}

	void delete() {
		Gdx.gl.glDeleteBuffer(bufferVertex[0]);
		if (bufferNormal != null) {
			Gdx.gl.glDeleteBuffer(bufferNormal[0]);
		}
		if (bufferUV != null) {
			Gdx.gl.glDeleteBuffer(bufferUV[0]);
		}

	}

	/**
	 * Replaces the whole data store of the existing buffer, so the array may change size; length
	 * follows it and changes the vertex count draw uses.
	 */
	void setVertices(float[] vertices, int usage) {
		verticesArray = vertices;
		length = vertices.length;
		this.vertices = ByteBuffer.allocateDirect(vertices.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.vertices.put(vertices)).position(0);
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);

		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, length * mBytesPerFloat, this.vertices, usage);
	}

	/**
	 * Needs bufferUV from a create call with uvs or from createUVBuffer; length is not changed.
	 */
	void setUvs(float[] uvs, int usage) {
		uvsArrays = uvs;
		this.texCoord = ByteBuffer.allocateDirect(uvs.length * mBytesPerFloat).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		((Buffer) this.texCoord.put(uvs)).position(0);
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferUV[0]);

		Gdx.gl.glBufferData(GL20.GL_ARRAY_BUFFER, uvsArrays.length * mBytesPerFloat, this.texCoord, usage);
	}

	/**
	 * Uses fixed attribute location 0 and never binds the shader argument, so the current program
	 * must read positions at location 0.
	 */
	void drawOnlyVertices(Shader shader) {

		Gdx.gl.glEnableVertexAttribArray(0);
		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);
		Gdx.gl.glVertexAttribPointer(0, 3, GL20.GL_FLOAT, false, 0, 0);
		Gdx.gl.glDrawArrays(GL20.GL_TRIANGLES, 0, length / 3);

		Gdx.gl.glDisableVertexAttribArray(0);

	}

	void draw(Shader shader) {
		draw(shader, GL20.GL_TRIANGLES);
	}

	/**
	 * Each buffer is bound just before glVertexAttribPointer because the pointer records the
	 * buffer bound to GL_ARRAY_BUFFER. Positions are read as 3 floats and texture coordinates as
	 * 2, so a 9-float position array draws 3 vertices and needs 6 uv floats.
	 */
	void draw(Shader shader, int mode) {

		shader.bind();

		boolean hasNormals = this.normals != null && normalsArray.length > 0;
		boolean hasTexCoord = this.texCoord != null && uvsArrays.length > 0;

		int vertexHandle = Gdx.gl.glGetAttribLocation(shader.getShaderProgram(), "a_Vertex");
		int texHandle = Gdx.gl.glGetAttribLocation(shader.getShaderProgram(), "a_TexCoord");

		Gdx.gl.glEnableVertexAttribArray(vertexHandle);

		if (hasTexCoord) {
			Gdx.gl.glEnableVertexAttribArray(texHandle);
		}

		Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferVertex[0]);
		Gdx.gl.glVertexAttribPointer(vertexHandle, 3, GL20.GL_FLOAT, false, 0, 0);

		if (hasTexCoord) {
			Gdx.gl.glBindBuffer(GL20.GL_ARRAY_BUFFER, bufferUV[0]);
			Gdx.gl.glVertexAttribPointer(texHandle, 2, GL20.GL_FLOAT, false, 0, 0);
		}
		Gdx.gl.glDrawArrays(mode, 0, length / 3);

		if (hasTexCoord) {
			Gdx.gl.glDisableVertexAttribArray(texHandle);
		}

		Gdx.gl.glDisableVertexAttribArray(vertexHandle);
	}
}
