/*
 * Reads Wavefront OBJ model text and its MTL material file, both loaded as whole strings through
 * Util.readAsset, and turns them into renderable meshes. LoadMeshesFromOBJ runs LoadDataFromOBJ,
 * which fills two caller-supplied lists in step, one vertex buffer and one material per usemtl
 * group. GenerateMeshes then pairs those lists by index into Mesh objects. LoadModel is a separate
 * single-buffer path that ignores materials and returns only positions and texture coordinates.
 * All parsing is line-based, splits on single spaces, and turns the 1-based OBJ indices into
 * 0-based list positions.
 */
package com.nornevik.user.test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class ModelLoader
{


    /**
     * The two lists start empty, so LoadDataFromOBJ's output lines up from index 0 and
     * GenerateMeshes can match entries by position.
     */
    public static ArrayList<Mesh> LoadMeshesFromOBJ(String path)
    {

        ArrayList<VertexDataBuffer> vertexBuffers = new ArrayList<>();
        ArrayList<Material> materials = new ArrayList<>();

        LoadDataFromOBJ(path, vertexBuffers, materials);

        return GenerateMeshes(vertexBuffers, materials);

    }


    /**
     * Buffer i is paired with material i, so materials must hold at least as many entries as
     * vertexDataBuffers; an empty buffer list yields an empty mesh list.
     */
    public static ArrayList<Mesh> GenerateMeshes(ArrayList<VertexDataBuffer> vertexDataBuffers, ArrayList<Material> materials)
    {
        ArrayList<Mesh> meshes = new ArrayList<>();
        for (int i = 0; i < vertexDataBuffers.size(); i++)
        {
            meshes.add(new Mesh(vertexDataBuffers.get(i), materials.get(i)));
        }

        return meshes;
    }

    /**
     * The MTL text is parsed first, so every material exists before faces refer to it. The OBJ
     * faces are then split into usemtl groups, and each group adds one flattened, non-indexed
     * VertexDataBuffer and its matching Material to the caller's lists.
     */
    public static void LoadDataFromOBJ(String path, ArrayList<VertexDataBuffer> vertexDataBuffers, ArrayList<Material> materials)
    {
        String objString = Util.readAsset(path);
        // The material file is found by swapping the extension: "models/ship.obj" gives
        // "models/ship.mtl".
        String mtlString = Util.readAsset(path.split("\\.")[0] + ".mtl");

        ArrayList<Material> mats = new ArrayList<>();

        String name;
        String[] params;
        String[] vertex1;
        String[] vertex2;
        String[] vertex3;
        // faceCount counts triangles in the group being read. For each finished group,
        // arrayFaceCount and materialNameList record its triangle count and material name, and
        // count is the index of the group being filled.
        int faceCount = 0;
        // The fixed capacity of 2000 entries bounds how many usemtl groups one file can hold.
        int[] arrayFaceCount = new int[2000];
        String[] materialNameList = new String[2000];
        // During the MTL pass, count is the index in mats of the material that property lines
        // apply to.
        int count = 0;

        ArrayList<Integer> vertexIndices = new ArrayList<>();
        ArrayList<Integer> uvIndices = new ArrayList<>();
        ArrayList<Integer> normalIndices = new ArrayList<>();

        ArrayList<Vector3f> vertices = new ArrayList<>();
        ArrayList<Vector3f> normals = new ArrayList<>();
        ArrayList<Vector2f> texCoords = new ArrayList<>();

        boolean firstFace = true;
        boolean firstMaterial = true;

        BufferedReader mtlReader = new BufferedReader(new StringReader(mtlString));
        String line = "";
        while (true)
        {
            try
            {
                line = mtlReader.readLine();
                if (line != null)
                {
                    if (line.startsWith("newmtl "))
                    {
                        params = line.split(" ");
                        // The first newmtl keeps count at 0, so the first material lands at index
                        // 0; each later one moves count to the index it is about to be added at.
                        if (!firstMaterial)
                        {
                            count++;
                        }
                        firstMaterial = false;
                        mats.add(new Material(params[1]));
                    } else if (line.startsWith("Kd "))
                    {
                        params = line.split(" ");
                        // Kd builds a fresh vector with alpha 1, so a "d" line must come after Kd
                        // in the same material to keep its opacity.
                        mats.get(count).setDiffuse(new Vector4f(
                                Float.valueOf(params[1]),
                                Float.valueOf(params[2]),
                                Float.valueOf(params[3]),
                                1));
                    } else if (line.startsWith("Ks "))
                    {
                        params = line.split(" ");
                        mats.get(count).setSpecular(new Vector3f(
                                Float.valueOf(params[1]),
                                Float.valueOf(params[2]),
                                Float.valueOf(params[3])));
                    } else if (line.startsWith("map_Kd "))
                    {
                        params = line.split(" ");
                        Texture tex;
                        // Texture(String) loads an internal asset. A failed load is logged and the
                        // material simply gets no texture, so the model still loads.
                        if (params[1].startsWith("C"))
                        {
                            // absolute windows path: only the file name is used
                            String[] temp = line.substring("map_Kd ".length()).split("\\\\");
                            // Splits the file name on backslashes and keeps the last part. For
                            // example "map_Kd C:\tex\wood.png" gives "wood.png", which Texture
                            // loads as an internal asset. This branch does not set Repeat wrap.
                            String fileName = temp[temp.length - 1];
                            try
                            {
                                tex = new Texture(fileName);
                            } catch (GdxRuntimeException e)
                            {
                                Gdx.app.log("jazza", "failed to load texture " + params[1]);
                                tex = null;
                            }
                        } else
                        {
                            try
                            {
                                tex = new Texture(params[1]);
                                tex.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
                            } catch (GdxRuntimeException e)
                            {
                                Gdx.app.log("jazza", "failed to load texture " + params[1]);
                                tex = null;
                            }
                        }
                        if (tex != null)
                        {
                            mats.get(count).addTexture(tex);
                        }

                    } else if (line.startsWith("d "))
                    {
                        params = line.split(" ");
                        // Opacity is written into the w component of the current diffuse colour
                        // rather than stored separately.
                        mats.get(count).getDiffuse().w = Float.valueOf(params[1]);
                    }

                } else
                {
                    break;
                }
            } catch (IOException io)
            {
                io.printStackTrace();
            }
        }

        // count is reset so that it now indexes usemtl groups in the OBJ pass.
        count = 0;
        BufferedReader objReader = new BufferedReader(new StringReader(objString));
        line = "";
        while (true)
        {
            try
            {
                line = objReader.readLine();
                if (line != null)
                {
                    if (line.startsWith("v "))
                    {
                        params = line.split(" ");
                        vertices.add(new Vector3f(Float.valueOf(params[1]), Float.valueOf(params[2]), Float.valueOf(params[3])));
                    } else if (line.startsWith("vt "))
                    {
                        params = line.split(" ");
                        texCoords.add(new Vector2f(Float.valueOf(params[1]), Float.valueOf(params[2])));
                    } else if (line.startsWith("vn "))
                    {
                        params = line.split(" ");
                        normals.add(new Vector3f(Float.valueOf(params[1]), Float.valueOf(params[2]), Float.valueOf(params[3])));
                    } else if (line.startsWith("usemtl "))
                    {
                        params = line.split(" ");
                        name = params[1];
                        // The first usemtl has no group before it to close, so faces above it
                        // join its group. Later ones store the face count of the group that just
                        // ended before moving on.
                        if (!firstFace)
                        {
                            arrayFaceCount[count] = faceCount;
                            count++;
                            faceCount = 0;
                        }
                        materialNameList[count] = name;
                        firstFace = false;
                    } else if (line.startsWith("f "))
                    {
                        // Only the first three corner tokens are read, so faces must already be
                        // triangles.
                        faceCount++;
                        params = line.split(" ");
                        // Each corner is "v/vt/vn"; "1//2" splits to ["1", "", "2"], which is why
                        // the texture part is checked for emptiness below.
                        vertex1 = params[1].split("/");
                        vertex2 = params[2].split("/");
                        vertex3 = params[3].split("/");

                        vertexIndices.add(Integer.valueOf(vertex1[0]));
                        vertexIndices.add(Integer.valueOf(vertex2[0]));
                        vertexIndices.add(Integer.valueOf(vertex3[0]));

                        if (vertex1[1].length() > 0 && vertex2[1].length() > 0 && vertex3[1].length() > 0)
                        {
                            uvIndices.add(Integer.valueOf(vertex1[1]));
                            uvIndices.add(Integer.valueOf(vertex2[1]));
                            uvIndices.add(Integer.valueOf(vertex3[1]));
                        } else
                        {
                            // -1 marks a corner with no texture coordinate; the assembly loop
                            // skips it and leaves that slot at 0.
                            uvIndices.add(-1);
                            uvIndices.add(-1);
                            uvIndices.add(-1);
                        }

                        // Every corner must carry a normal index.
                        normalIndices.add(Integer.valueOf(vertex1[2]));
                        normalIndices.add(Integer.valueOf(vertex2[2]));
                        normalIndices.add(Integer.valueOf(vertex3[2]));
                    }
                } else
                {
                    break;
                }
            } catch (IOException io)
            {
                io.printStackTrace();
            }
        }
        // This closes the last group, which no later usemtl line does, and count becomes the
        // number of groups. For example, "usemtl A", two faces, "usemtl B", three faces gives
        // arrayFaceCount {2, 3} and count 2.
        arrayFaceCount[count] = faceCount;
        count++;
        // vertexIndex runs across all groups without resetting. This works because faces are added
        // in file order, so group i's corners start exactly where group i-1's ended.
        int vertexIndex = 0;
        for (int i = 0; i < count; i++)
        {
            // Each triangle adds three corners, with three floats each for position and normal and
            // two for texture coordinates; 4 faces give 36, 36 and 24 floats.
            float[] temp_vertices = new float[arrayFaceCount[i] * 3 * 3];
            float[] temp_normals = new float[arrayFaceCount[i] * 3 * 3];
            float[] temp_texcoords = new float[arrayFaceCount[i] * 3 * 2];
            for (int j = 0; j < arrayFaceCount[i] * 3; j++)
            {
                // OBJ indices start at 1, so index 3 reads vertices.get(2).
                temp_vertices[j * 3] = vertices.get(vertexIndices.get(vertexIndex) - 1).x;
                temp_vertices[j * 3 + 1] = vertices.get(vertexIndices.get(vertexIndex) - 1).y;
                temp_vertices[j * 3 + 2] = vertices.get(vertexIndices.get(vertexIndex) - 1).z;

                temp_normals[j * 3] = normals.get(normalIndices.get(vertexIndex) - 1).x;
                temp_normals[j * 3 + 1] = normals.get(normalIndices.get(vertexIndex) - 1).y;
                temp_normals[j * 3 + 2] = normals.get(normalIndices.get(vertexIndex) - 1).z;

                if (uvIndices.get(vertexIndex) != -1)
                {
                    temp_texcoords[j * 2] = texCoords.get(uvIndices.get(vertexIndex) - 1).x;
                    temp_texcoords[j * 2 + 1] = texCoords.get(uvIndices.get(vertexIndex) - 1).y;
                }
                vertexIndex++;
            }
            int materialInd = -1;
            //go through the list of materials and find the one with the name of
            //the current material being set up
            for (int a = 0; a < mats.size(); a++)
                if (mats.get(a).name.equals(materialNameList[i]))
                {
                    // The first material with a matching name wins, so a repeated newmtl name
                    // resolves to its earliest definition.
                    materialInd = a;
                    break;
                }
            // The buffer and its material are added together, which keeps both lists the same
            // length for GenerateMeshes.
            vertexDataBuffers.add(new VertexDataBuffer(temp_vertices, temp_texcoords, temp_normals));
            materials.add(mats.get(materialInd));
        }

        Gdx.app.log("jazza", "finished creating meshes");

    }


    /**
     * This single-buffer path reads only the OBJ text and ignores materials and groups. Every face
     * corner must carry all three of v, vt and vn, since each part is parsed as an integer.
     */
    public static VertexData LoadModel(String path)
    {
        Gdx.app.log("jazza", "starting to read file");
        String objString = Util.readAsset(path);
        Gdx.app.log("jazza", "finished reading file");

        String[] firstFaceVertex;
        String[] secondFaceVertex;
        String[] thirdFaceVertex;
        String[] params;

        ArrayList<Integer> vertexIndices = new ArrayList<>();
        ArrayList<Integer> uvIndices = new ArrayList<>();
        ArrayList<Integer> normalIndices = new ArrayList<>();

        ArrayList<Vector3f> vertices = new ArrayList<>();
        ArrayList<Vector3f> normals = new ArrayList<>();
        ArrayList<Vector2f> texCoords = new ArrayList<>();

        BufferedReader reader = new BufferedReader(new StringReader(objString));
        String line = "";
        while (true)
        {
            try
            {
                line = reader.readLine();
                if (line != null)
                {
                    if (line.startsWith("v "))
                    {
                        params = line.split(" ");
                        vertices.add(new Vector3f(Float.valueOf(params[1]), Float.valueOf(params[2]), Float.valueOf(params[3])));
                    } else if (line.startsWith("vt "))
                    {
                        params = line.split(" ");
                        texCoords.add(new Vector2f(Float.valueOf(params[1]), Float.valueOf(params[2])));
                    } else if (line.startsWith("vn "))
                    {
                        params = line.split(" ");
                        normals.add(new Vector3f(Float.valueOf(params[1]), Float.valueOf(params[2]), Float.valueOf(params[3])));
                    } else if (line.startsWith("f "))
                    {
                        params = line.split(" ");
                        firstFaceVertex = params[1].split("/");
                        secondFaceVertex = params[2].split("/");
                        thirdFaceVertex = params[3].split("/");

                        vertexIndices.add(Integer.valueOf(firstFaceVertex[0]));
                        vertexIndices.add(Integer.valueOf(secondFaceVertex[0]));
                        vertexIndices.add(Integer.valueOf(thirdFaceVertex[0]));

                        uvIndices.add(Integer.valueOf(firstFaceVertex[1]));
                        uvIndices.add(Integer.valueOf(secondFaceVertex[1]));
                        uvIndices.add(Integer.valueOf(thirdFaceVertex[1]));

                        normalIndices.add(Integer.valueOf(firstFaceVertex[2]));
                        normalIndices.add(Integer.valueOf(secondFaceVertex[2]));
                        normalIndices.add(Integer.valueOf(thirdFaceVertex[2]));
                    }
                } else
                {
                    break;
                }
            } catch (IOException io)
            {
                io.printStackTrace();
            }
        }
        Gdx.app.log("jazza", "finished scanning file");
        // Every face corner becomes its own vertex, so 100 triangles give 300 corners, 900
        // position floats and 600 texture floats.
        float[] temp_vertices = new float[vertexIndices.size() * 3];
        float[] temp_texcoords = new float[uvIndices.size() * 2];
        for (int i = 0; i < vertexIndices.size(); i++)
        {
            temp_vertices[i * 3] = vertices.get(vertexIndices.get(i) - 1).x;
            temp_vertices[i * 3 + 1] = vertices.get(vertexIndices.get(i) - 1).y;
            temp_vertices[i * 3 + 2] = vertices.get(vertexIndices.get(i) - 1).z;
        }
        for (int i = 0; i < uvIndices.size(); i++)
        {
            temp_texcoords[i * 2] = texCoords.get(uvIndices.get(i) - 1).x;
            temp_texcoords[i * 2 + 1] = texCoords.get(uvIndices.get(i) - 1).y;
        }

        return new VertexData(temp_vertices, temp_texcoords);

    }

}
